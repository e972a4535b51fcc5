/*
 * Supplies TransactionsDataProvider instances by fetching the Context, SessionManager and app API
 * service from stored providers each time get() runs and passing them to
 * DataModule.transactionsDataProvider. It holds no instance of its own, so sharing one provider
 * across the app depends on the scoping applied around it.
 */
package com.bratarex.tracking.app.module;

import android.content.Context;

import com.bratarex.tracking.api.MinutizerAppApiService;
import com.bratarex.tracking.data.TransactionsDataProvider;
import com.bratarex.tracking.utils.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_TransactionsDataProviderFactory
    implements Factory<TransactionsDataProvider> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<MinutizerAppApiService> apiServiceProvider;

  public DataModule_TransactionsDataProviderFactory(
      DataModule module,
      Provider<Context> contextProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<MinutizerAppApiService> apiServiceProvider) {
    // Each argument is guarded only when assertions are enabled at run time; with them off, a null
    // is stored as is.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public TransactionsDataProvider get() {
    // Arguments are fetched left to right. A null result from the module fails here with
    // NullPointerException instead of reaching the injection site.
    return Preconditions.checkNotNull(
        module.transactionsDataProvider(
            contextProvider.get(), sessionManagerProvider.get(), apiServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TransactionsDataProvider> create(
      DataModule module,
      Provider<Context> contextProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<MinutizerAppApiService> apiServiceProvider) {
    return new DataModule_TransactionsDataProviderFactory(
        module, contextProvider, sessionManagerProvider, apiServiceProvider);
  }
}
