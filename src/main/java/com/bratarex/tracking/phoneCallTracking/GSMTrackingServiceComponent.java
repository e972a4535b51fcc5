/*
 * Dagger component that injects GSMTrackingService using bindings from AppComponent, under
 * GSMTrackingServiceScope.
 */
package com.bratarex.tracking.phoneCallTracking;

import com.bratarex.tracking.app.AppComponent;

import dagger.Component;

@GSMTrackingServiceScope
@Component(dependencies = AppComponent.class)
public interface GSMTrackingServiceComponent {
    void inject(GSMTrackingService gsmTrackingService);
}
