/*
 * Binds IncomingCallDialog's annotated views and click handler by creating an
 * IncomingCallDialog_ViewBinding for the target and source; the returned Unbinder releases them.
 */
package com.bratarex.tracking.phoneCallTracking;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IncomingCallDialog_ViewBinder implements ViewBinder<IncomingCallDialog> {
  @Override
  public Unbinder bind(Finder finder, IncomingCallDialog target, Object source) {
    return new IncomingCallDialog_ViewBinding<>(target, finder, source);
  }
}
