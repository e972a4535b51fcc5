/*
 * Looks up the three views of a transaction row, stores them in the holder's fields, and clears
 * them again on unbind. The constructor does every lookup through findRequiredViewAsType, so a
 * layout that lacks one of the ids, or holds the wrong widget type, fails there and not later in
 * populate.
 */
package com.bratarex.tracking.screens.main.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.bratarex.tracking.R;

public class TransactionsAdapter$TransactionItemViewHolder_ViewBinding<T extends TransactionsAdapter.TransactionItemViewHolder>
    implements Unbinder {
  protected T target;

  public TransactionsAdapter$TransactionItemViewHolder_ViewBinding(final T target, Finder finder,
      Object source) {
    this.target = target;

    target.transactionTypeIw = finder.findRequiredViewAsType(source, R.id.transactionitem_image, "field 'transactionTypeIw'", ImageView.class);
    target.userNameTw = finder.findRequiredViewAsType(source, R.id.transactionitem_username, "field 'userNameTw'", TextView.class);
    target.priceTw = finder.findRequiredViewAsType(source, R.id.transactionitem_price, "field 'priceTw'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.transactionTypeIw = null;
    target.userNameTw = null;
    target.priceTw = null;

    // Clearing target releases the holder and also marks this binding as spent, so a second unbind
    // hits the check above and throws.
    this.target = null;
  }
}
