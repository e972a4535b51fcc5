/*
 * Fills the apiService and sessionManager fields of a VerifyPhoneNumberActivity from two Dagger
 * providers; injectMembers sets both at once, while the static helpers set one field each from a
 * provider passed in on that call.
 */
package com.bratarex.tracking.screens.gsmTracking.phoneVerification;

import com.bratarex.tracking.api.MinutizerAppApiService;
import com.bratarex.tracking.utils.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VerifyPhoneNumberActivity_MembersInjector implements MembersInjector<VerifyPhoneNumberActivity> {
  private final Provider<MinutizerAppApiService> apiServiceProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public VerifyPhoneNumberActivity_MembersInjector(Provider<MinutizerAppApiService> apiServiceProvider, Provider<SessionManager> sessionManagerProvider) {  
    // The asserts run only when Java assertions are enabled, so with them off a null provider is
    // stored here and fails later at get().
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<VerifyPhoneNumberActivity> create(Provider<MinutizerAppApiService> apiServiceProvider, Provider<SessionManager> sessionManagerProvider) {  
      return new VerifyPhoneNumberActivity_MembersInjector(apiServiceProvider, sessionManagerProvider);
  }

  @Override
  public void injectMembers(VerifyPhoneNumberActivity instance) {  
    // A null activity is rejected up front; each provider's get() is called again on every
    // injection, so whether instances are shared depends on those providers.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiServiceProvider.get();
    instance.sessionManager = sessionManagerProvider.get();
  }

  public static void injectApiService(VerifyPhoneNumberActivity instance, Provider<MinutizerAppApiService> apiServiceProvider) {
    instance.apiService = apiServiceProvider.get();
  }

  public static void injectSessionManager(VerifyPhoneNumberActivity instance, Provider<SessionManager> sessionManagerProvider) {
    instance.sessionManager = sessionManagerProvider.get();
  }
}
