/*
 * Hands view binding for a TransactionsFragment to TransactionsFragment_ViewBinding, whose
 * Unbinder later clears what it bound.
 */
package com.bratarex.tracking.screens.main.transactions;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TransactionsFragment_ViewBinder implements ViewBinder<TransactionsFragment> {
  @Override
  public Unbinder bind(Finder finder, TransactionsFragment target, Object source) {
    return new TransactionsFragment_ViewBinding<>(target, finder, source);
  }
}
