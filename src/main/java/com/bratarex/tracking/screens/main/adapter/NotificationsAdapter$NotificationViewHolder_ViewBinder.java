/*
 * Hands ButterKnife the binding for a notification row holder: bind returns an Unbinder that
 * fills, and later clears, the holder's message and time views.
 */
package com.bratarex.tracking.screens.main.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NotificationsAdapter$NotificationViewHolder_ViewBinder implements ViewBinder<NotificationsAdapter.NotificationViewHolder> {
  @Override public Unbinder bind(Finder finder, NotificationsAdapter.NotificationViewHolder target, Object source) {
    return new NotificationsAdapter$NotificationViewHolder_ViewBinding<>(target, finder, source);
  }
}
