/*
 * Fills the injectable fields of a GSMTrackingService from six Providers, one for each field: the
 * API client, the session manager, three data providers and the database. injectMembers sets all
 * six at once, calling get on each provider at that moment. The static inject methods each set a
 * single field from a given provider. The fields are assigned directly, so they must stay
 * non-private and reachable from this package.
 */
package com.bratarex.tracking.phoneCallTracking;

import com.bratarex.tracking.data.CallsDataProvider;
import com.bratarex.tracking.data.TransactionsDataProvider;
import com.bratarex.tracking.data.UserDataProvider;
import com.bratarex.tracking.database.MinutizerDatabase;
import com.bratarex.tracking.utils.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GSMTrackingService_MembersInjector
        implements MembersInjector<GSMTrackingService> {
  private final Provider<GSMTrackingApiClient> apiClientProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<CallsDataProvider> callsDataProvider;

  private final Provider<TransactionsDataProvider> transactionsDataProvider;

  private final Provider<UserDataProvider> userDataProvider;

  private final Provider<MinutizerDatabase> databaseProvider;

  /**
   * The asserts run only when Java assertions are enabled; otherwise a null provider shows up
   * later, at its first get.
   */
  public GSMTrackingService_MembersInjector(
      Provider<GSMTrackingApiClient> apiClientProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<CallsDataProvider> callsDataProvider,
      Provider<TransactionsDataProvider> transactionsDataProvider,
      Provider<UserDataProvider> userDataProvider,
      Provider<MinutizerDatabase> databaseProvider) {
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
    assert callsDataProvider != null;
    this.callsDataProvider = callsDataProvider;
    assert transactionsDataProvider != null;
    this.transactionsDataProvider = transactionsDataProvider;
    assert userDataProvider != null;
    this.userDataProvider = userDataProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
  }

  /**
   * Same result as calling the constructor with these providers.
   */
  public static MembersInjector<GSMTrackingService> create(
      Provider<GSMTrackingApiClient> apiClientProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<CallsDataProvider> callsDataProvider,
      Provider<TransactionsDataProvider> transactionsDataProvider,
      Provider<UserDataProvider> userDataProvider,
      Provider<MinutizerDatabase> databaseProvider) {
    return new GSMTrackingService_MembersInjector(
        apiClientProvider,
        sessionManagerProvider,
        callsDataProvider,
        transactionsDataProvider,
        userDataProvider,
        databaseProvider);
  }

  @Override
  public void injectMembers(GSMTrackingService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiClient = apiClientProvider.get();
    instance.sessionManager = sessionManagerProvider.get();
    instance.callsDataProvider = callsDataProvider.get();
    instance.transactionsDataProvider = transactionsDataProvider.get();
    instance.userDataProvider = userDataProvider.get();
    instance.database = databaseProvider.get();
  }

  /**
   * Sets only apiClient and leaves the other fields untouched; each static method below follows
   * the same pattern for its own field.
   */
  public static void injectApiClient(
      GSMTrackingService instance, Provider<GSMTrackingApiClient> apiClientProvider) {
    instance.apiClient = apiClientProvider.get();
  }

  public static void injectSessionManager(
      GSMTrackingService instance, Provider<SessionManager> sessionManagerProvider) {
    instance.sessionManager = sessionManagerProvider.get();
  }

  public static void injectCallsDataProvider(
      GSMTrackingService instance, Provider<CallsDataProvider> callsDataProvider) {
    instance.callsDataProvider = callsDataProvider.get();
  }

  public static void injectTransactionsDataProvider(
      GSMTrackingService instance, Provider<TransactionsDataProvider> transactionsDataProvider) {
    instance.transactionsDataProvider = transactionsDataProvider.get();
  }

  public static void injectUserDataProvider(
      GSMTrackingService instance, Provider<UserDataProvider> userDataProvider) {
    instance.userDataProvider = userDataProvider.get();
  }

  public static void injectDatabase(
      GSMTrackingService instance, Provider<MinutizerDatabase> databaseProvider) {
    instance.database = databaseProvider.get();
  }
}
