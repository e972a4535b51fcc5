/*
 * Creates the view binding for a NotificationDetailsFragment and returns it as the Unbinder that
 * later releases its two text-view fields.
 */
package com.bratarex.tracking.screens.main.notificationDetails;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NotificationDetailsFragment_ViewBinder implements ViewBinder<NotificationDetailsFragment> {
  @Override
  public Unbinder bind(Finder finder, NotificationDetailsFragment target, Object source) {
    return new NotificationDetailsFragment_ViewBinding<>(target, finder, source);
  }
}
