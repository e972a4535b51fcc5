/*
 * Builds a CallsDataProvider on demand from the Context, SessionManager, database and app API
 * service, handing them to DataModule.callsDataProvider. The providers are stored at construction
 * and only asked for values inside get(). Dependencies are therefore resolved on each call, in
 * argument order.
 */
package com.bratarex.tracking.app.module;

import android.content.Context;

import com.bratarex.tracking.api.MinutizerAppApiService;
import com.bratarex.tracking.data.CallsDataProvider;
import com.bratarex.tracking.database.MinutizerDatabase;
import com.bratarex.tracking.utils.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_CallsDataProviderFactory
    implements Factory<CallsDataProvider> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<MinutizerDatabase> minutizerDatabaseProvider;

  private final Provider<MinutizerAppApiService> apiServiceProvider;

  public DataModule_CallsDataProviderFactory(
      DataModule module,
      Provider<Context> contextProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<MinutizerDatabase> minutizerDatabaseProvider,
      Provider<MinutizerAppApiService> apiServiceProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null argument shows
    // up as a NullPointerException the first time get() uses it.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
    assert minutizerDatabaseProvider != null;
    this.minutizerDatabaseProvider = minutizerDatabaseProvider;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public CallsDataProvider get() {
    // Each call reaches the module again, so this factory caches nothing. If the module returns
    // null, this throws NullPointerException with the message below instead of passing null on.
    return Preconditions.checkNotNull(
        module.callsDataProvider(
            contextProvider.get(),
            sessionManagerProvider.get(),
            minutizerDatabaseProvider.get(),
            apiServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equivalent to the constructor, used when assembling the dependency graph.
   */
  public static Factory<CallsDataProvider> create(
      DataModule module,
      Provider<Context> contextProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<MinutizerDatabase> minutizerDatabaseProvider,
      Provider<MinutizerAppApiService> apiServiceProvider) {
    return new DataModule_CallsDataProviderFactory(
        module,
        contextProvider,
        sessionManagerProvider,
        minutizerDatabaseProvider,
        apiServiceProvider);
  }
}
