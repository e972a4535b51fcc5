/*
 * Supplies MinutizerAppApiService by taking a Retrofit from its provider and letting NetworkModule
 * create the interface implementation from it.
 */
package com.bratarex.tracking.app.module;

import com.bratarex.tracking.api.MinutizerAppApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_MinutizerAppApiServiceFactory
    implements Factory<MinutizerAppApiService> {
  private final NetworkModule module;

  /**
   * Must be the provider for the retrofitForApp binding, the Retrofit with the app base URL. The
   * plain Provider<Retrofit> type cannot tell the two Retrofit bindings apart, so a wrong one
   * would still compile.
   */
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_MinutizerAppApiServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MinutizerAppApiService get() {
    return Preconditions.checkNotNull(
        module.minutizerAppApiService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MinutizerAppApiService> create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_MinutizerAppApiServiceFactory(module, retrofitProvider);
  }
}
