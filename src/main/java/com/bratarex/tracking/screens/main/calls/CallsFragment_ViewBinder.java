/*
 * Hands a CallsFragment and its source view to a new CallsFragment_ViewBinding, which binds the
 * views and click handlers and is returned as the Unbinder.
 */
package com.bratarex.tracking.screens.main.calls;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CallsFragment_ViewBinder implements ViewBinder<CallsFragment> {
  @Override
  public Unbinder bind(Finder finder, CallsFragment target, Object source) {
    return new CallsFragment_ViewBinding<>(target, finder, source);
  }
}
