/*
 * Fills the apiService and sessionManager fields of a SendSMSCodeActivity from two Dagger
 * providers; injectMembers sets both, and the static helpers each set one field from a provider
 * given on that call.
 */
package com.bratarex.tracking.screens.gsmTracking.smsCodeSending;

import com.bratarex.tracking.api.MinutizerAppApiService;
import com.bratarex.tracking.utils.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendSMSCodeActivity_MembersInjector implements MembersInjector<SendSMSCodeActivity> {
  private final Provider<MinutizerAppApiService> apiServiceProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public SendSMSCodeActivity_MembersInjector(Provider<MinutizerAppApiService> apiServiceProvider, Provider<SessionManager> sessionManagerProvider) {  
    // These checks hold only when Java assertions are enabled; otherwise a null provider is kept
    // and fails on its first get().
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<SendSMSCodeActivity> create(Provider<MinutizerAppApiService> apiServiceProvider, Provider<SessionManager> sessionManagerProvider) {  
      return new SendSMSCodeActivity_MembersInjector(apiServiceProvider, sessionManagerProvider);
  }

  @Override
  public void injectMembers(SendSMSCodeActivity instance) {  
    // injectMembers rejects a null activity, but the static helpers do no such check and simply
    // dereference it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiServiceProvider.get();
    instance.sessionManager = sessionManagerProvider.get();
  }

  public static void injectApiService(SendSMSCodeActivity instance, Provider<MinutizerAppApiService> apiServiceProvider) {
    instance.apiService = apiServiceProvider.get();
  }

  public static void injectSessionManager(SendSMSCodeActivity instance, Provider<SessionManager> sessionManagerProvider) {
    instance.sessionManager = sessionManagerProvider.get();
  }
}
