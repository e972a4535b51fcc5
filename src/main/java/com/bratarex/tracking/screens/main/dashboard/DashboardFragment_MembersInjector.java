/*
 * Fills the four @Inject fields of a DashboardFragment from four providers. The constructor (or
 * create) stores the providers. Each injectMembers call then pulls one value from each provider in
 * field order, and each static inject method sets a single field from the provider it is given.
 */
package com.bratarex.tracking.screens.main.dashboard;

import com.bratarex.tracking.data.CallsDataProvider;
import com.bratarex.tracking.data.TransactionsDataProvider;
import com.bratarex.tracking.data.UserDataProvider;
import com.bratarex.tracking.utils.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DashboardFragment_MembersInjector implements MembersInjector<DashboardFragment> {
  private final Provider<CallsDataProvider> callsDataProvider;

  private final Provider<TransactionsDataProvider> transactionsDataProvider;

  private final Provider<UserDataProvider> userDataProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public DashboardFragment_MembersInjector(
      Provider<CallsDataProvider> callsDataProvider,
      Provider<TransactionsDataProvider> transactionsDataProvider,
      Provider<UserDataProvider> userDataProvider,
      Provider<SessionManager> sessionManagerProvider) {
    // These asserts act only with JVM assertions enabled; otherwise a null provider is stored and
    // fails later at get().
    assert callsDataProvider != null;
    this.callsDataProvider = callsDataProvider;
    assert transactionsDataProvider != null;
    this.transactionsDataProvider = transactionsDataProvider;
    assert userDataProvider != null;
    this.userDataProvider = userDataProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<DashboardFragment> create(
      Provider<CallsDataProvider> callsDataProvider,
      Provider<TransactionsDataProvider> transactionsDataProvider,
      Provider<UserDataProvider> userDataProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new DashboardFragment_MembersInjector(
        callsDataProvider, transactionsDataProvider, userDataProvider, sessionManagerProvider);
  }

  @Override
  public void injectMembers(DashboardFragment instance) {
    // The null check comes first, so a null fragment fails before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs on every injection; with the factories from DaggerDashboardComponent, that means
    // one AppComponent call per field.
    instance.callsDataProvider = callsDataProvider.get();
    instance.transactionsDataProvider = transactionsDataProvider.get();
    instance.userDataProvider = userDataProvider.get();
    instance.sessionManager = sessionManagerProvider.get();
  }

  /**
   * Sets only callsDataProvider, from the given provider rather than a stored one; the three
   * methods below do the same for their own fields.
   */
  public static void injectCallsDataProvider(
      DashboardFragment instance, Provider<CallsDataProvider> callsDataProvider) {
    instance.callsDataProvider = callsDataProvider.get();
  }

  public static void injectTransactionsDataProvider(
      DashboardFragment instance, Provider<TransactionsDataProvider> transactionsDataProvider) {
    instance.transactionsDataProvider = transactionsDataProvider.get();
  }

  public static void injectUserDataProvider(
      DashboardFragment instance, Provider<UserDataProvider> userDataProvider) {
    instance.userDataProvider = userDataProvider.get();
  }

  public static void injectSessionManager(
      DashboardFragment instance, Provider<SessionManager> sessionManagerProvider) {
    instance.sessionManager = sessionManagerProvider.get();
  }
}
