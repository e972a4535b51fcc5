/*
 * Declares the dashboard injection component, which depends on AppComponent, is scoped to
 * MainScope and injects DashboardFragment.
 */
package com.bratarex.tracking.screens.main.dashboard;

import com.bratarex.tracking.app.AppComponent;
import com.bratarex.tracking.screens.main.MainScope;

import dagger.Component;

@MainScope
@Component(dependencies = AppComponent.class)
public interface DashboardComponent {
    void inject(DashboardFragment dashboardFragment);
}
