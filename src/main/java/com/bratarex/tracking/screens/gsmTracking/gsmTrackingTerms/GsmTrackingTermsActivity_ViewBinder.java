/*
 * ButterKnife binder that builds a GsmTrackingTermsActivity_ViewBinding for the target, finding
 * views through the given Finder and source.
 */
package com.bratarex.tracking.screens.gsmTracking.gsmTrackingTerms;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GsmTrackingTermsActivity_ViewBinder implements ViewBinder<GsmTrackingTermsActivity> {
  @Override
  public Unbinder bind(Finder finder, GsmTrackingTermsActivity target, Object source) {
    return new GsmTrackingTermsActivity_ViewBinding<>(target, finder, source);
  }
}
