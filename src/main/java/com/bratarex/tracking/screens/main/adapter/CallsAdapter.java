/*
 * Shows a user's call history in a list. updateCallItems replaces the adapter's own list, and
 * getCount and getView read from it. Each row keeps a holder in its tag, and the holder's populate
 * picks an icon, a name, a price and a duration for the item at that position. The userName given
 * at construction decides whether a successful call counts as outgoing.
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
import com.bratarex.tracking.api.model.CallItem;

import java.util.ArrayList;
import java.util.List;

public class CallsAdapter extends ArrayAdapter<CallItem> {

    /**
     * Backing list for getCount and populate, changed only by updateCallItems.
     */
    private List<CallItem> callItemList;
    private LayoutInflater layoutInflater;
    private final String userName;

    public CallsAdapter(Context context, int itemLayoutResId, String userName) {
        super(context, itemLayoutResId);
        this.userName = userName;
        callItemList = new ArrayList<>();
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null list is ignored and keeps the current rows, while an empty list clears them. Items
     * are copied into the adapter's list, so later changes to the caller's list are not shown
     * until the next update.
     */
    public void updateCallItems(List<CallItem> newCallItemList) {
        if (newCallItemList != null) {
            callItemList.clear();
            callItemList.addAll(newCallItemList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return callItemList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CallItemViewHolder callItemViewHolder;
        // A new row is inflated and its holder stored as the tag. A recycled row reuses the holder
        // from its tag, so convertView must come from this adapter.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_call, parent,false);
            callItemViewHolder = new CallItemViewHolder(convertView);
            convertView.setTag(callItemViewHolder);
        } else {
            callItemViewHolder = (CallItemViewHolder) convertView.getTag();
        }
        callItemViewHolder.populate(position);
        return convertView;
    }

    public class CallItemViewHolder {

        @BindView(R.id.callitem_image)
        ImageView callTypeIw;

        @BindView(R.id.callitem_username)
        TextView userNameTw;

        @BindView(R.id.callitem_duration)
        TextView durationTw;

        @BindView(R.id.callitem_price)
        TextView priceTw;

        public CallItemViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }

        /**
         * Price and duration start hidden because rows are reused, and only a successful call
         * makes them visible again. Missed and rejected calls show the caller's name.
         */
        public void populate(int position) {
            CallItem callItem = callItemList.get(position);

            priceTw.setVisibility(View.INVISIBLE);
            durationTw.setVisibility(View.INVISIBLE);

            if (callItem.getCallType() == CallItem.Type.MISSED) {
                callTypeIw.setImageResource(R.drawable.call_missed);
                userNameTw.setText(callItem.getCallGivingUserName());
            } else if (callItem.getCallType() == CallItem.Type.REJECTED) {
                callTypeIw.setImageResource(R.drawable.call_rejected);
                userNameTw.setText(callItem.getCallGivingUserName());
            }

            if (callItem.getCallType() == CallItem.Type.SUCCESSFUL) {
                priceTw.setVisibility(View.VISIBLE);
                durationTw.setVisibility(View.VISIBLE);
                // A call is outgoing when the calling user's name equals the adapter's userName,
                // and the other party's name is shown. An outgoing call with amount 3.5 shows the
                // price -$3.50, and an incoming one shows $3.50.
                boolean isCallGivenByUser = callItem.getCallGivingUserName().equals(userName);
                if (isCallGivenByUser) {
                    callTypeIw.setImageResource(R.drawable.call_outgoing);
                } else {
                    callTypeIw.setImageResource(R.drawable.call_incoming);
                }
                String userNameStr = isCallGivenByUser ? callItem.getCallReceivingUserName() : callItem.getCallGivingUserName();
                userNameTw.setText(userNameStr);
                String sign = isCallGivenByUser ? "-" : "";
                priceTw.setText(String.format("%s$%.02f", sign, callItem.getAmount()));
                // The duration value picks the plural form of R.plurals.minute and is also filled
                // into that string.
                int callDuration = callItem.getCallDuration();
                String durationStr = getContext().getResources().getQuantityString(R.plurals.minute, callDuration, callDuration);
                durationTw.setText(durationStr);
            }
        }
    }
}
