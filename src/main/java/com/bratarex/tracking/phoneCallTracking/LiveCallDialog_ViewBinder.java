/*
 * Creates the LiveCallDialog_ViewBinding for a target and source. The returned Unbinder is the
 * handle for releasing those views later.
 */
package com.bratarex.tracking.phoneCallTracking;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LiveCallDialog_ViewBinder implements ViewBinder<com.bratarex.tracking.phoneCallTracking.LiveCallDialog> {
  @Override
  public Unbinder bind(Finder finder, com.bratarex.tracking.phoneCallTracking.LiveCallDialog target,
      Object source) {
    return new LiveCallDialog_ViewBinding<>(target, finder, source);
  }
}
