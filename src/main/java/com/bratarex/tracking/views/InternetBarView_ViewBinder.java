/*
 * Gives ButterKnife a factory for InternetBarView: bind creates an InternetBarView_ViewBinding
 * from the target, finder and source it receives.
 */
package com.bratarex.tracking.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InternetBarView_ViewBinder implements ViewBinder<InternetBarView> {
  @Override
  public Unbinder bind(Finder finder, InternetBarView target, Object source) {
    return new InternetBarView_ViewBinding<>(target, finder, source);
  }
}
