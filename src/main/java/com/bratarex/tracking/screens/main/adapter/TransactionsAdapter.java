/*
 * Feeds a ListView with transaction rows kept in its own list rather than in ArrayAdapter's
 * storage, which is why getCount is overridden. updateTransactionItems replaces that list and
 * notifies the view. getView inflates item_transaction only when no recycled row is given and
 * keeps a TransactionItemViewHolder in the row's tag. The holder's populate reads the item at the
 * position and the adapter's userName, and from them picks an arrow icon, the other party's name
 * and a signed amount.
 */
package com.bratarex.tracking.screens.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratarex.tracking.R;
import com.bratarex.tracking.api.model.TransactionItem;

import java.util.ArrayList;
import java.util.List;

public class TransactionsAdapter extends ArrayAdapter<TransactionItem> {

  private final String userName;
  private List<TransactionItem> transactionItemList;
  private LayoutInflater layoutInflater;

  public TransactionsAdapter(Context context, int resource, String userName) {
    super(context, resource);
    this.userName = userName;
    transactionItemList = new ArrayList<>();
    layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  public void updateTransactionItems(List<TransactionItem> transactionItemList) {
    // A null list is ignored and the current rows stay shown; an empty list clears them.
    if (transactionItemList != null) {
      // The items are added into the adapter's own list, so later changes to the caller's list do
      // not reach the adapter until the next update.
      this.transactionItemList.clear();
      this.transactionItemList.addAll(transactionItemList);
      notifyDataSetChanged();
    }
  }

  @Override
  public int getCount() {
    return transactionItemList.size();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    TransactionItemViewHolder transactionItemViewHolder;
    // A null convertView means no row can be reused. Otherwise the holder made for that row
    // earlier comes back from its tag, which saves repeating the view lookups.
    if (convertView == null) {
      convertView = layoutInflater.inflate(R.layout.item_transaction, parent, false);
      transactionItemViewHolder = new TransactionItemViewHolder(convertView);
      convertView.setTag(transactionItemViewHolder);
    } else {
      transactionItemViewHolder = (TransactionItemViewHolder) convertView.getTag();
    }

    transactionItemViewHolder.populate(position);
    return convertView;
  }

  public class TransactionItemViewHolder {
    @BindView(R.id.transactionitem_image)
    ImageView transactionTypeIw;
    @BindView(R.id.transactionitem_username)
    TextView userNameTw;
    @BindView(R.id.transactionitem_price)
    TextView priceTw;

    public TransactionItemViewHolder(View view) {
      ButterKnife.bind(this, view);
    }

    public void populate(int position) {
      TransactionItem transactionItem = transactionItemList.get(position);
      // The row counts as outgoing when the giving user's name equals the user name passed to the
      // constructor.
      boolean isCallGivenByUser = transactionItem.getCallGivingUserName().equals(userName);
      if (isCallGivenByUser) {
        transactionTypeIw.setImageResource(R.drawable.transaction_outgoing);
      } else {
        transactionTypeIw.setImageResource(R.drawable.transaction_incoming);
      }

      // This local hides the adapter's userName field. It holds the other party: the receiver for
      // an outgoing row, the giver for an incoming one.
      String userName;
      if (isCallGivenByUser) {
        userName = transactionItem.getCallReceivingUserName();
      } else {
        userName = transactionItem.getCallGivingUserName();
      }

      userNameTw.setText(userName);

      String sign = isCallGivenByUser ? "-" : "";
      // An outgoing amount of 12.5 shows as -$12.50 and an incoming 3 as $3.00. The format uses
      // the default locale, so the decimal mark follows it.
      priceTw.setText(String.format("%s$%.02f", sign, transactionItem.getAmount()));
    }
  }
}
