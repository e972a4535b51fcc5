/*
 * Binds a DashboardFragment's views by creating a DashboardFragment_ViewBinding for the target,
 * finder and source, and returns it as the Unbinder.
 */
package com.bratarex.tracking.screens.main.dashboard;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DashboardFragment_ViewBinder implements ViewBinder<DashboardFragment> {
  @Override
  public Unbinder bind(Finder finder, DashboardFragment target, Object source) {
    return new DashboardFragment_ViewBinding<>(target, finder, source);
  }
}
