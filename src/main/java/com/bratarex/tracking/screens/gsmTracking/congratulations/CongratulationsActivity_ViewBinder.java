/*
 * ButterKnife binder that wraps the target in a new CongratulationsActivity_ViewBinding, finding
 * views through the given Finder and source.
 */
package com.bratarex.tracking.screens.gsmTracking.congratulations;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CongratulationsActivity_ViewBinder implements ViewBinder<CongratulationsActivity> {
  @Override
  public Unbinder bind(Finder finder, CongratulationsActivity target, Object source) {
    return new CongratulationsActivity_ViewBinding<>(target, finder, source);
  }
}
