/*
 * Assigns the notification time and message text views from source onto the fragment's fields and
 * clears them again in unbind. Each lookup fails if its view is missing or is not a TextView.
 * After unbind, target is null and a further call throws.
 */
package com.bratarex.tracking.screens.main.notificationDetails;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.bratarex.tracking.R;

public class NotificationDetailsFragment_ViewBinding<T extends NotificationDetailsFragment> implements Unbinder {
  protected T target;

  public NotificationDetailsFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.notificationTimeTw = finder.findRequiredViewAsType(source, R.id.notification_time, "field 'notificationTimeTw'", TextView.class);
    target.notificationMessageTw = finder.findRequiredViewAsType(source, R.id.notification_message, "field 'notificationMessageTw'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.notificationTimeTw = null;
    target.notificationMessageTw = null;

    // Clearing target marks this binding as released.
    this.target = null;
  }
}
