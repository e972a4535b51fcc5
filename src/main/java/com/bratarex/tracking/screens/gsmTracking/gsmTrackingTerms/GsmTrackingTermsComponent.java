/*
 * Component for the GSM tracking terms screen that draws its dependencies from AppComponent and
 * injects them into GsmTrackingTermsActivity.
 */
package com.bratarex.tracking.screens.gsmTracking.gsmTrackingTerms;

import com.bratarex.tracking.app.AppComponent;

import dagger.Component;

@GsmTrackingTermsScope
@Component(dependencies = AppComponent.class)
public interface GsmTrackingTermsComponent {
    void inject(GsmTrackingTermsActivity gsmTrackingTermsActivity);
}
