/*
 * Assigns the notification list view and the empty-notification text view from source onto the
 * fragment's fields, and nulls both in unbind. Each lookup fails if its view is missing or of the
 * wrong type. After unbind, target is null and a second call throws.
 */
package com.bratarex.tracking.screens.main.notifications;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.bratarex.tracking.R;

public class NotificationsFragment_ViewBinding<T extends NotificationsFragment> implements Unbinder {
  protected T target;

  public NotificationsFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.notificationListView = finder.findRequiredViewAsType(source, R.id.notification_listview, "field 'notificationListView'", ListView.class);
    target.emptyNotificationTw = finder.findRequiredViewAsType(source, R.id.notification_empty_notification, "field 'emptyNotificationTw'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means bindings were already released by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.notificationListView = null;
    target.emptyNotificationTw = null;

    this.target = null;
  }
}
