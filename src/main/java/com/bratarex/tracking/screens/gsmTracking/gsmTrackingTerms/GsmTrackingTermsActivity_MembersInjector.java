/*
 * Dagger members injector for GsmTrackingTermsActivity. injectMembers throws a
 * NullPointerException for a null activity, then assigns sessionManager from a fresh provider get.
 * The component creates it through create with its factory-backed provider.
 */
package com.bratarex.tracking.screens.gsmTracking.gsmTrackingTerms;

import com.bratarex.tracking.utils.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GsmTrackingTermsActivity_MembersInjector
    implements MembersInjector<GsmTrackingTermsActivity> {
  private final Provider<SessionManager> sessionManagerProvider;

  public GsmTrackingTermsActivity_MembersInjector(
      Provider<SessionManager> sessionManagerProvider) {
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<GsmTrackingTermsActivity> create(
      Provider<SessionManager> sessionManagerProvider) {
    return new GsmTrackingTermsActivity_MembersInjector(sessionManagerProvider);
  }

  @Override
  public void injectMembers(GsmTrackingTermsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sessionManager = sessionManagerProvider.get();
  }

  public static void injectSessionManager(
      GsmTrackingTermsActivity instance, Provider<SessionManager> sessionManagerProvider) {
    // Unlike injectMembers, this does no null check on instance before writing the field.
    instance.sessionManager = sessionManagerProvider.get();
  }
}
