/*
 * Fills Minutizer's injected sessionManager field from a provider. DaggerAppComponent creates it
 * with its DoubleCheck-wrapped SessionManager provider and calls injectMembers from inject().
 */
package com.bratarex.tracking.app;

import com.bratarex.tracking.utils.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Minutizer_MembersInjector implements MembersInjector<Minutizer> {
  private final Provider<SessionManager> sessionManagerProvider;

  public Minutizer_MembersInjector(Provider<SessionManager> sessionManagerProvider) {
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<Minutizer> create(
      Provider<SessionManager> sessionManagerProvider) {
    return new Minutizer_MembersInjector(sessionManagerProvider);
  }

  @Override
  public void injectMembers(Minutizer instance) {
    // Rejects null explicitly, so the message names the cause rather than failing on the field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sessionManager = sessionManagerProvider.get();
  }

  /**
   * Static variant that sets the same field without the null check; a null instance ends in
   * NullPointerException.
   */
  public static void injectSessionManager(
      Minutizer instance, Provider<SessionManager> sessionManagerProvider) {
    instance.sessionManager = sessionManagerProvider.get();
  }
}
