/*
 * Creates GSMTrackingApiClient objects: get() pulls the Context, EncryptionHelper,
 * service-provider API and SessionManager from stored providers and passes them, in that order, to
 * GSMTrackingModule.gsmTrackingApiClient. The EncryptionHelper arrives through its own provider.
 * Whether the client shares one helper with other users depends on how that provider is scoped,
 * not on this class.
 */
package com.bratarex.tracking.app.module;

import android.content.Context;

import com.bratarex.tracking.api.MinutizerServiceApiService;
import com.bratarex.tracking.phoneCallTracking.GSMTrackingApiClient;
import com.bratarex.tracking.utils.EncryptionHelper;
import com.bratarex.tracking.utils.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GSMTrackingModule_GsmTrackingApiClientFactory
    implements Factory<GSMTrackingApiClient> {
  private final GSMTrackingModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EncryptionHelper> encryptionHelperProvider;

  private final Provider<MinutizerServiceApiService> apiServiceProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public GSMTrackingModule_GsmTrackingApiClientFactory(
      GSMTrackingModule module,
      Provider<Context> contextProvider,
      Provider<EncryptionHelper> encryptionHelperProvider,
      Provider<MinutizerServiceApiService> apiServiceProvider,
      Provider<SessionManager> sessionManagerProvider) {
    // These null guards act only when assertions are enabled; otherwise the constructor stores any
    // argument.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert encryptionHelperProvider != null;
    this.encryptionHelperProvider = encryptionHelperProvider;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public GSMTrackingApiClient get() {
    // Every call rebuilds the client and requests all four arguments again. A null from the module
    // throws NullPointerException here.
    return Preconditions.checkNotNull(
        module.gsmTrackingApiClient(
            contextProvider.get(),
            encryptionHelperProvider.get(),
            apiServiceProvider.get(),
            sessionManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same construction as the public constructor, offered as a static method for graph assembly.
   */
  public static Factory<GSMTrackingApiClient> create(
      GSMTrackingModule module,
      Provider<Context> contextProvider,
      Provider<EncryptionHelper> encryptionHelperProvider,
      Provider<MinutizerServiceApiService> apiServiceProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new GSMTrackingModule_GsmTrackingApiClientFactory(
        module,
        contextProvider,
        encryptionHelperProvider,
        apiServiceProvider,
        sessionManagerProvider);
  }
}
