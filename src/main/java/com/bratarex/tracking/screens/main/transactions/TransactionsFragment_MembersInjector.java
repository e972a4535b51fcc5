/*
 * Fills a TransactionsFragment's two injected fields from a pair of providers. create() wraps the
 * providers, and injectMembers() calls get() on each for every fragment it fills, rejecting a null
 * fragment. The two static methods set one field each from a provider passed in.
 */
package com.bratarex.tracking.screens.main.transactions;

import com.bratarex.tracking.data.TransactionsDataProvider;
import com.bratarex.tracking.utils.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransactionsFragment_MembersInjector
    implements MembersInjector<TransactionsFragment> {
  private final Provider<TransactionsDataProvider> transactionsDataProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public TransactionsFragment_MembersInjector(
      Provider<TransactionsDataProvider> transactionsDataProvider,
      Provider<SessionManager> sessionManagerProvider) {
    // These asserts only run with assertions enabled; otherwise a null provider fails later, at
    // get().
    assert transactionsDataProvider != null;
    this.transactionsDataProvider = transactionsDataProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<TransactionsFragment> create(
      Provider<TransactionsDataProvider> transactionsDataProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new TransactionsFragment_MembersInjector(
        transactionsDataProvider, sessionManagerProvider);
  }

  @Override
  public void injectMembers(TransactionsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Values are fetched on every call, so injecting the same fragment twice replaces both fields.
    instance.transactionsDataProvider = transactionsDataProvider.get();
    instance.sessionManager = sessionManagerProvider.get();
  }

  public static void injectTransactionsDataProvider(
      TransactionsFragment instance,
      Provider<TransactionsDataProvider> transactionsDataProvider) {
    // A null instance ends in a NullPointerException at this assignment, without the message
    // injectMembers() gives.
    instance.transactionsDataProvider = transactionsDataProvider.get();
  }

  public static void injectSessionManager(
      TransactionsFragment instance, Provider<SessionManager> sessionManagerProvider) {
    instance.sessionManager = sessionManagerProvider.get();
  }
}
