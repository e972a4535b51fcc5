/*
 * Dagger component for the calls screen, in MainScope, that takes its bindings from AppComponent
 * and fills a CallsFragment's injected fields.
 */
package com.bratarex.tracking.screens.main.calls;

import com.bratarex.tracking.app.AppComponent;
import com.bratarex.tracking.screens.main.MainScope;

import dagger.Component;

@MainScope
@Component(dependencies = AppComponent.class)
public interface CallsComponent {
  void inject(CallsFragment fragment);
}
