/*
 * Creates the view binding for a LoadingActivity by passing the finder, target and source to
 * LoadingActivity_ViewBinding and returning it as the Unbinder.
 */
package com.bratarex.tracking.screens.loading;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoadingActivity_ViewBinder implements ViewBinder<LoadingActivity> {
  @Override
  public Unbinder bind(Finder finder, LoadingActivity target, Object source) {
    return new LoadingActivity_ViewBinding<>(target, finder, source);
  }
}
