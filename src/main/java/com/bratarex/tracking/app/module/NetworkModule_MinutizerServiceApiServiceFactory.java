/*
 * Produces MinutizerServiceApiService by passing the Retrofit from its provider to
 * NetworkModule.minutizerServiceApiService on every get().
 */
package com.bratarex.tracking.app.module;

import com.bratarex.tracking.api.MinutizerServiceApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_MinutizerServiceApiServiceFactory
    implements Factory<MinutizerServiceApiService> {
  private final NetworkModule module;

  /**
   * Expected to be the provider for the retrofitForServiceProvider binding; the app Retrofit would
   * send service calls to the other base URL without any type error.
   */
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_MinutizerServiceApiServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MinutizerServiceApiService get() {
    // A null service from the module throws NullPointerException here.
    return Preconditions.checkNotNull(
        module.minutizerServiceApiService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MinutizerServiceApiService> create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_MinutizerServiceApiServiceFactory(module, retrofitProvider);
  }
}
