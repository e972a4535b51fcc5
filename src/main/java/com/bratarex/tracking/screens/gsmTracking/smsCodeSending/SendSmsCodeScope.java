/*
 * Scope annotation marking SendSmsCodeComponent, tying scoped bindings to that component's
 * lifetime.
 */
package com.bratarex.tracking.screens.gsmTracking.smsCodeSending;

import javax.inject.Scope;

@Scope
public @interface SendSmsCodeScope {
}
