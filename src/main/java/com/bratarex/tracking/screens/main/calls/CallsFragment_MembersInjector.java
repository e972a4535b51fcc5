/*
 * Sets CallsFragment's two injected fields from providers. DaggerCallsComponent creates one
 * instance through create, passing both providers. Each call to injectMembers then asks each
 * provider for a value, so whether fragments share an instance depends on the providers. The
 * static inject methods each set one field on their own.
 */
package com.bratarex.tracking.screens.main.calls;

import com.bratarex.tracking.data.CallsDataProvider;
import com.bratarex.tracking.utils.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CallsFragment_MembersInjector implements MembersInjector<CallsFragment> {
  @SuppressWarnings("NullableProblems")
  private final Provider<CallsDataProvider> callsDataProvider;

  @SuppressWarnings("NullableProblems")
  private final Provider<SessionManager> sessionManagerProvider;

  public CallsFragment_MembersInjector(
      Provider<CallsDataProvider> callsDataProvider,
      Provider<SessionManager> sessionManagerProvider) {
    // These asserts check only when Java assertions are enabled.
    assert callsDataProvider != null;
    this.callsDataProvider = callsDataProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<CallsFragment> create(
      Provider<CallsDataProvider> callsDataProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new CallsFragment_MembersInjector(callsDataProvider, sessionManagerProvider);
  }

  @Override
  public void injectMembers(CallsFragment instance) {
    // A null fragment is rejected with a clear message before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.callsDataProvider = callsDataProvider.get();
    instance.sessionManager = sessionManagerProvider.get();
  }

  /**
   * Unlike injectMembers, this method and the next make no null check on the fragment.
   */
  public static void injectCallsDataProvider(CallsFragment instance,
      Provider<CallsDataProvider> callsDataProvider) {
    instance.callsDataProvider = callsDataProvider.get();
  }

  public static void injectSessionManager(CallsFragment instance,
      Provider<SessionManager> sessionManagerProvider) {
    instance.sessionManager = sessionManagerProvider.get();
  }
}
