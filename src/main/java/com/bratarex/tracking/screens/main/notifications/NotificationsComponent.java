/*
 * Dagger component depending on AppComponent, in MainScope, whose one method fills
 * NotificationsFragment's injected fields.
 */
package com.bratarex.tracking.screens.main.notifications;

import com.bratarex.tracking.app.AppComponent;
import com.bratarex.tracking.screens.main.MainScope;

import dagger.Component;

@MainScope
@Component(dependencies = AppComponent.class)
public interface NotificationsComponent {
  void inject(NotificationsFragment notificationsFragment);
}
