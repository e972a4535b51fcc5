/*
 * Dagger component, scoped by CongratulationsScope, that takes its bindings from AppComponent and
 * injects CongratulationsActivity.
 */
package com.bratarex.tracking.screens.gsmTracking.congratulations;

import com.bratarex.tracking.app.AppComponent;

import dagger.Component;

@CongratulationsScope
@Component(dependencies = AppComponent.class)
public interface CongratulationsComponent {

    void inject(CongratulationsActivity congratulationsActivity);
}
