/*
 * Copies five dependencies into a MainActivity's package-visible @Inject fields, taking each from
 * its own Provider. The constructor only stores the Providers, and create is a static factory for
 * the same thing. injectMembers calls get() on every Provider each time it runs, so each injection
 * receives whatever the Providers return at that moment. The static inject* methods set one field
 * at a time with a Provider supplied by the caller.
 */
package com.bratarex.tracking.screens.main;

import com.bratarex.tracking.data.CallsDataProvider;
import com.bratarex.tracking.data.TransactionsDataProvider;
import com.bratarex.tracking.data.UserDataProvider;
import com.bratarex.tracking.navigation.IntentStarter;
import com.bratarex.tracking.utils.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<UserDataProvider> userDataProvider;
  private final Provider<CallsDataProvider> callsDataProvider;
  private final Provider<TransactionsDataProvider> transactionsDataProvider;
  private final Provider<SessionManager> sessionManagerProvider;
  private final Provider<IntentStarter> intentStarterProvider;

  public MainActivity_MembersInjector(
      Provider<UserDataProvider> userDataProvider,
      Provider<CallsDataProvider> callsDataProvider,
      Provider<TransactionsDataProvider> transactionsDataProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<IntentStarter> intentStarterProvider) {
    // These asserts run only when JVM assertions are enabled. Otherwise a null Provider is
    // accepted here and fails later at get().
    assert userDataProvider != null;
    this.userDataProvider = userDataProvider;
    assert callsDataProvider != null;
    this.callsDataProvider = callsDataProvider;
    assert transactionsDataProvider != null;
    this.transactionsDataProvider = transactionsDataProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
    assert intentStarterProvider != null;
    this.intentStarterProvider = intentStarterProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<UserDataProvider> userDataProvider,
      Provider<CallsDataProvider> callsDataProvider,
      Provider<TransactionsDataProvider> transactionsDataProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<IntentStarter> intentStarterProvider) {
    return new MainActivity_MembersInjector(
        userDataProvider,
        callsDataProvider,
        transactionsDataProvider,
        sessionManagerProvider,
        intentStarterProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Fails explicitly rather than letting the first field assignment throw.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in this order. If a get() throws, the fields already assigned keep their
    // new values.
    instance.userDataProvider = userDataProvider.get();
    instance.callsDataProvider = callsDataProvider.get();
    instance.transactionsDataProvider = transactionsDataProvider.get();
    instance.sessionManager = sessionManagerProvider.get();
    instance.intentStarter = intentStarterProvider.get();
  }

  /**
   * Sets only this field and does not check instance for null, unlike injectMembers.
   */
  public static void injectUserDataProvider(
      MainActivity instance, Provider<UserDataProvider> userDataProvider) {
    instance.userDataProvider = userDataProvider.get();
  }

  public static void injectCallsDataProvider(
      MainActivity instance, Provider<CallsDataProvider> callsDataProvider) {
    instance.callsDataProvider = callsDataProvider.get();
  }

  public static void injectTransactionsDataProvider(
      MainActivity instance, Provider<TransactionsDataProvider> transactionsDataProvider) {
    instance.transactionsDataProvider = transactionsDataProvider.get();
  }

  public static void injectSessionManager(
      MainActivity instance, Provider<SessionManager> sessionManagerProvider) {
    instance.sessionManager = sessionManagerProvider.get();
  }

  public static void injectIntentStarter(
      MainActivity instance, Provider<IntentStarter> intentStarterProvider) {
    instance.intentStarter = intentStarterProvider.get();
  }
}
