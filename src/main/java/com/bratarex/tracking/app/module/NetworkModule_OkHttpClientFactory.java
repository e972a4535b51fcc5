/*
 * Builds the OkHttpClient for injection by fetching the logging interceptor from its provider and
 * passing it to NetworkModule.okHttpClient.
 */
package com.bratarex.tracking.app.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public NetworkModule_OkHttpClientFactory(
      NetworkModule module, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    assert module != null;
    this.module = module;
    assert loggingInterceptorProvider != null;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Each call builds a new client around the interceptor returned at that moment. Sharing one
    // client, and its connection pool, between both Retrofit instances depends on scoping outside
    // this class.
    return Preconditions.checkNotNull(
        module.okHttpClient(loggingInterceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(
      NetworkModule module, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new NetworkModule_OkHttpClientFactory(module, loggingInterceptorProvider);
  }
}
