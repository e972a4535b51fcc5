/*
 * Creates the view binding for a NotificationsFragment and returns it as the Unbinder that later
 * clears its list and empty-text fields.
 */
package com.bratarex.tracking.screens.main.notifications;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NotificationsFragment_ViewBinder implements ViewBinder<NotificationsFragment> {
  @Override
  public Unbinder bind(Finder finder, NotificationsFragment target, Object source) {
    return new NotificationsFragment_ViewBinding<>(target, finder, source);
  }
}
