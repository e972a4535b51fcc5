package com.bratarex.tracking.app.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Builds the logging interceptor through the module; it has no dependencies, so only the module is
 * stored.
 */
public final class NetworkModule_HttpLoggingInterceptorFactory
    implements Factory<HttpLoggingInterceptor> {
  private final NetworkModule module;

  public NetworkModule_HttpLoggingInterceptorFactory(NetworkModule module) {
    // Java asserts run only when enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    // Turns a null from the module method into a NullPointerException with a fixed message.
    return Preconditions.checkNotNull(
        module.httpLoggingInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut for the constructor.
   */
  public static Factory<HttpLoggingInterceptor> create(NetworkModule module) {
    return new NetworkModule_HttpLoggingInterceptorFactory(module);
  }
}
