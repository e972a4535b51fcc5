/*
 * Scope annotation whose bindings live as long as the component instance marked with it.
 */
package com.bratarex.tracking.screens.gsmTracking.phoneVerification;

import javax.inject.Scope;

@Scope
public @interface VerifyPhoneNumberScope { }
