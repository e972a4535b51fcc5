/*
 * Wraps the module's service-provider Retrofit method as a Factory. The constructor stores the
 * module and the client provider, asserting that neither is null when assertions are enabled.
 * get() asks the provider for a client, passes it to the module, and throws NullPointerException
 * if the module returns null.
 */
package com.bratarex.tracking.app.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit for the service-provider API from the shared OkHttpClient provider on each
 * get() call.
 */
public final class NetworkModule_ProvideRetrofitForServiceProviderFactory
    implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvideRetrofitForServiceProviderFactory(
      NetworkModule module, Provider<OkHttpClient> okHttpClientProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // Each call invokes the module again; any reuse of one Retrofit instance has to come from a
    // scoped wrapper placed around this factory.
    return Preconditions.checkNotNull(
        module.provideRetrofitForServiceProvider(okHttpClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(
      NetworkModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideRetrofitForServiceProviderFactory(module, okHttpClientProvider);
  }
}
