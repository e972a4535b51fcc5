/*
 * Produces UserDataProvider objects for injection: get() draws the Context, SessionManager and app
 * API service from the providers saved by the constructor and forwards them to
 * DataModule.userDataProvider. No result is kept between calls, so two get() calls yield two
 * separate providers.
 */
package com.bratarex.tracking.app.module;

import android.content.Context;

import com.bratarex.tracking.api.MinutizerAppApiService;
import com.bratarex.tracking.data.UserDataProvider;
import com.bratarex.tracking.utils.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_UserDataProviderFactory implements Factory<UserDataProvider> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<MinutizerAppApiService> apiServiceProvider;

  public DataModule_UserDataProviderFactory(
      DataModule module,
      Provider<Context> contextProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<MinutizerAppApiService> apiServiceProvider) {
    // Same guard as the other factories, active only when assertions are enabled.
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
  public UserDataProvider get() {
    // checkNotNull rejects a null return from the module with a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(
        module.userDataProvider(
            contextProvider.get(), sessionManagerProvider.get(), apiServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Factory method used in place of the constructor when assembling the graph; it runs the same
   * checks.
   */
  public static Factory<UserDataProvider> create(
      DataModule module,
      Provider<Context> contextProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<MinutizerAppApiService> apiServiceProvider) {
    return new DataModule_UserDataProviderFactory(
        module, contextProvider, sessionManagerProvider, apiServiceProvider);
  }
}
