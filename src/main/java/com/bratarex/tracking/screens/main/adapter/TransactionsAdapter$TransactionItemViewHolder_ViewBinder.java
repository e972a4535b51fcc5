/*
 * Supplies the binding for one transaction row: bind passes the holder, the finder and the source
 * view to a new TransactionsAdapter$TransactionItemViewHolder_ViewBinding, which fills the
 * holder's view fields and is returned as its Unbinder.
 */
package com.bratarex.tracking.screens.main.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TransactionsAdapter$TransactionItemViewHolder_ViewBinder
    implements ViewBinder<TransactionsAdapter.TransactionItemViewHolder> {
  @Override
  public Unbinder bind(Finder finder, TransactionsAdapter.TransactionItemViewHolder target,
      Object source) {
    return new TransactionsAdapter$TransactionItemViewHolder_ViewBinding<>(target, finder, source);
  }
}
