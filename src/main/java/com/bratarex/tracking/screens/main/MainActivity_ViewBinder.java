/*
 * Supplies ButterKnife with MainActivity's binding: bind returns the Unbinder that attached the
 * activity's views and click handlers from source.
 */
package com.bratarex.tracking.screens.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainActivity_ViewBinder implements ViewBinder<MainActivity> {
  @Override public Unbinder bind(Finder finder, MainActivity target, Object source) {
    return new MainActivity_ViewBinding<>(target, finder, source);
  }
}
