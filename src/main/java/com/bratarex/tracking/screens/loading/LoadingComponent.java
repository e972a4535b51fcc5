/*
 * Dagger component for the loading screen; it depends on AppComponent and injects only
 * LoadingActivity.
 */
package com.bratarex.tracking.screens.loading;

import com.bratarex.tracking.app.AppComponent;

import dagger.Component;

@Component(dependencies = AppComponent.class)
@LoadingScope
public interface LoadingComponent {

    void inject(LoadingActivity loadingActivity);

}
