/*
 * Dagger component for the SMS code screen; it draws its bindings from AppComponent and injects
 * SendSMSCodeActivity.
 */
package com.bratarex.tracking.screens.gsmTracking.smsCodeSending;

import com.bratarex.tracking.app.AppComponent;

import dagger.Component;

@Component(dependencies = AppComponent.class)
@SendSmsCodeScope
public interface SendSmsCodeComponent {

    void inject(SendSMSCodeActivity sendSMSCodeActivity);
}
