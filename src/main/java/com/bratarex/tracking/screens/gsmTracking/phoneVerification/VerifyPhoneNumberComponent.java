/*
 * Dagger component that draws on AppComponent's exposed bindings and injects a
 * VerifyPhoneNumberActivity within VerifyPhoneNumberScope.
 */
package com.bratarex.tracking.screens.gsmTracking.phoneVerification;

import com.bratarex.tracking.app.AppComponent;

import dagger.Component;

@VerifyPhoneNumberScope
@Component(dependencies = AppComponent.class)
public interface VerifyPhoneNumberComponent {

    void inject(VerifyPhoneNumberActivity verifyPhoneNumberActivity);
}
