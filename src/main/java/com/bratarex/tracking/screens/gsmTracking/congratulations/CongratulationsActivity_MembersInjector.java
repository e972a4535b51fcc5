/*
 * Dagger members injector for CongratulationsActivity. injectMembers rejects a null activity with
 * a NullPointerException, then sets sessionManager from the provider. A fresh get happens on every
 * call, so nothing is cached in this class. DaggerCongratulationsComponent builds it through
 * create.
 */
package com.bratarex.tracking.screens.gsmTracking.congratulations;

import com.bratarex.tracking.utils.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CongratulationsActivity_MembersInjector
    implements MembersInjector<CongratulationsActivity> {
  private final Provider<SessionManager> sessionManagerProvider;

  public CongratulationsActivity_MembersInjector(Provider<SessionManager> sessionManagerProvider) {
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<CongratulationsActivity> create(
      Provider<SessionManager> sessionManagerProvider) {
    return new CongratulationsActivity_MembersInjector(sessionManagerProvider);
  }

  @Override
  public void injectMembers(CongratulationsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sessionManager = sessionManagerProvider.get();
  }

  public static void injectSessionManager(
      CongratulationsActivity instance, Provider<SessionManager> sessionManagerProvider) {
    // This static variant skips the null check, so a null instance fails on the field write
    // instead.
    instance.sessionManager = sessionManagerProvider.get();
  }
}
