/*
 * Supplies ButterKnife with the binding for a call row holder: bind builds one that fills the
 * holder's four views from source.
 */
package com.bratarex.tracking.screens.main.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CallsAdapter$CallItemViewHolder_ViewBinder implements ViewBinder<CallsAdapter.CallItemViewHolder> {
  @Override public Unbinder bind(Finder finder, CallsAdapter.CallItemViewHolder target, Object source) {
    return new CallsAdapter$CallItemViewHolder_ViewBinding<>(target, finder, source);
  }
}
