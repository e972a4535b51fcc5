/*
 * Sets the five @Inject fields of LoadingActivity from Providers. DaggerLoadingComponent creates
 * one instance through create and calls injectMembers for each activity. Every injection calls get
 * on each provider, so the fields take whatever the providers return at that moment. The static
 * inject methods each set a single field from a given provider.
 */
package com.bratarex.tracking.screens.loading;

import com.bratarex.tracking.data.CallsDataProvider;
import com.bratarex.tracking.data.TransactionsDataProvider;
import com.bratarex.tracking.data.UserDataProvider;
import com.bratarex.tracking.navigation.IntentStarter;
import com.bratarex.tracking.utils.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoadingActivity_MembersInjector implements MembersInjector<LoadingActivity> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<IntentStarter> intentStarterProvider;

  private final Provider<CallsDataProvider> callsDataProvider;

  private final Provider<TransactionsDataProvider> transactionsDataProvider;

  private final Provider<UserDataProvider> userDataProvider;

  public LoadingActivity_MembersInjector(
      Provider<SessionManager> sessionManagerProvider,
      Provider<IntentStarter> intentStarterProvider,
      Provider<CallsDataProvider> callsDataProvider,
      Provider<TransactionsDataProvider> transactionsDataProvider,
      Provider<UserDataProvider> userDataProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null provider shows up
    // later as a NullPointerException in injectMembers.
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
    assert intentStarterProvider != null;
    this.intentStarterProvider = intentStarterProvider;
    assert callsDataProvider != null;
    this.callsDataProvider = callsDataProvider;
    assert transactionsDataProvider != null;
    this.transactionsDataProvider = transactionsDataProvider;
    assert userDataProvider != null;
    this.userDataProvider = userDataProvider;
  }

  /**
   * Forwards to the constructor with the same argument order.
   */
  public static MembersInjector<LoadingActivity> create(
      Provider<SessionManager> sessionManagerProvider,
      Provider<IntentStarter> intentStarterProvider,
      Provider<CallsDataProvider> callsDataProvider,
      Provider<TransactionsDataProvider> transactionsDataProvider,
      Provider<UserDataProvider> userDataProvider) {
    return new LoadingActivity_MembersInjector(
        sessionManagerProvider,
        intentStarterProvider,
        callsDataProvider,
        transactionsDataProvider,
        userDataProvider);
  }

  @Override
  public void injectMembers(LoadingActivity instance) {
    // A null instance throws with a message instead of failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned directly, which works because they are package-private in
    // LoadingActivity; making them private would break this.
    instance.sessionManager = sessionManagerProvider.get();
    instance.intentStarter = intentStarterProvider.get();
    instance.callsDataProvider = callsDataProvider.get();
    instance.transactionsDataProvider = transactionsDataProvider.get();
    instance.userDataProvider = userDataProvider.get();
  }

  /**
   * Sets only sessionManager and leaves the other injected fields untouched; the four methods
   * below do the same for one field each.
   */
  public static void injectSessionManager(
      LoadingActivity instance, Provider<SessionManager> sessionManagerProvider) {
    instance.sessionManager = sessionManagerProvider.get();
  }

  public static void injectIntentStarter(
      LoadingActivity instance, Provider<IntentStarter> intentStarterProvider) {
    instance.intentStarter = intentStarterProvider.get();
  }

  public static void injectCallsDataProvider(
      LoadingActivity instance, Provider<CallsDataProvider> callsDataProvider) {
    instance.callsDataProvider = callsDataProvider.get();
  }

  public static void injectTransactionsDataProvider(
      LoadingActivity instance, Provider<TransactionsDataProvider> transactionsDataProvider) {
    instance.transactionsDataProvider = transactionsDataProvider.get();
  }

  public static void injectUserDataProvider(
      LoadingActivity instance, Provider<UserDataProvider> userDataProvider) {
    instance.userDataProvider = userDataProvider.get();
  }
}
