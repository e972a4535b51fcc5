/*
 * Butter Knife entry point for SendSMSCodeActivity: bind creates a SendSMSCodeActivity_ViewBinding
 * for the target and source, which does the view lookups and is returned as the Unbinder.
 */
package com.bratarex.tracking.screens.gsmTracking.smsCodeSending;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SendSMSCodeActivity_ViewBinder implements ViewBinder<com.bratarex.tracking.screens.gsmTracking.smsCodeSending.SendSMSCodeActivity> {
  @Override
  public Unbinder bind(Finder finder, com.bratarex.tracking.screens.gsmTracking.smsCodeSending.SendSMSCodeActivity target, Object source) {
    return new SendSMSCodeActivity_ViewBinding<>(target, finder, source);
  }
}
