/*
 * Fills a notification row holder's message and time text views by id from source, and clears them
 * on unbind.
 */
package com.bratarex.tracking.screens.main.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.bratarex.tracking.R;

public class NotificationsAdapter$NotificationViewHolder_ViewBinding<T extends NotificationsAdapter.NotificationViewHolder> implements Unbinder {
  protected T target;

  /**
   * Both views must exist in source.
   */
  public NotificationsAdapter$NotificationViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.notificationMessageTw = finder.findRequiredViewAsType(source, R.id.notification_text, "field 'notificationMessageTw'", TextView.class);
    target.notificationTimeTw = finder.findRequiredViewAsType(source, R.id.notification_time, "field 'notificationTimeTw'", TextView.class);
  }

  /**
   * Nulls both fields and then the target. Because target is then null, a second call throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.notificationMessageTw = null;
    target.notificationTimeTw = null;

    this.target = null;
  }
}
