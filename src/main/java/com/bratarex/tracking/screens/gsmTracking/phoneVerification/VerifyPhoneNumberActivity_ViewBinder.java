/*
 * Butter Knife entry point for VerifyPhoneNumberActivity: bind passes the target, the Finder and
 * the view source to a new VerifyPhoneNumberActivity_ViewBinding, whose constructor does all the
 * lookups, and returns it as the Unbinder.
 */
package com.bratarex.tracking.screens.gsmTracking.phoneVerification;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VerifyPhoneNumberActivity_ViewBinder implements ViewBinder<com.bratarex.tracking.screens.gsmTracking.phoneVerification.VerifyPhoneNumberActivity> {
  @Override
  public Unbinder bind(Finder finder, com.bratarex.tracking.screens.gsmTracking.phoneVerification.VerifyPhoneNumberActivity target, Object source) {
    return new VerifyPhoneNumberActivity_ViewBinding<>(target, finder, source);
  }
}
