/*
 * Implements AppComponent by wiring module factories into providers and returning their objects
 * from the accessors. A caller gets a Builder, must supply a ContextModule, and calls build(),
 * which fills in default modules and runs initialize() once. Every provider field holds a factory
 * wrapped in DoubleCheck.provider, so the first get() creates the object and later calls return
 * that same object. Providers are passed into the factories built after them, so SessionManager,
 * the context and the OkHttpClient are shared by everything that depends on them.
 */
package com.bratarex.tracking.app;

import android.content.Context;

import com.bratarex.tracking.api.MinutizerAppApiService;
import com.bratarex.tracking.api.MinutizerServiceApiService;
import com.bratarex.tracking.app.module.ContextModule;
import com.bratarex.tracking.app.module.ContextModule_ContextFactory;
import com.bratarex.tracking.app.module.DataModule;
import com.bratarex.tracking.app.module.DataModule_CallsDataProviderFactory;
import com.bratarex.tracking.app.module.DataModule_TransactionsDataProviderFactory;
import com.bratarex.tracking.app.module.DataModule_UserDataProviderFactory;
import com.bratarex.tracking.app.module.DatabaseModule;
import com.bratarex.tracking.app.module.DatabaseModule_MinutizerDatabaseFactory;
import com.bratarex.tracking.app.module.GSMTrackingModule;
import com.bratarex.tracking.app.module.GSMTrackingModule_EncryptionHelperFactory;
import com.bratarex.tracking.app.module.GSMTrackingModule_GsmTrackingApiClientFactory;
import com.bratarex.tracking.app.module.NavigationModule;
import com.bratarex.tracking.app.module.NavigationModule_IntentStarterFactory;
import com.bratarex.tracking.app.module.NetworkModule;
import com.bratarex.tracking.app.module.NetworkModule_HttpLoggingInterceptorFactory;
import com.bratarex.tracking.app.module.NetworkModule_MinutizerAppApiServiceFactory;
import com.bratarex.tracking.app.module.NetworkModule_MinutizerServiceApiServiceFactory;
import com.bratarex.tracking.app.module.NetworkModule_OkHttpClientFactory;
import com.bratarex.tracking.app.module.NetworkModule_ProvideRetrofitForAppFactory;
import com.bratarex.tracking.app.module.NetworkModule_ProvideRetrofitForServiceProviderFactory;
import com.bratarex.tracking.app.module.SessionModule;
import com.bratarex.tracking.app.module.SessionModule_SessionManagerFactory;
import com.bratarex.tracking.data.CallsDataProvider;
import com.bratarex.tracking.data.TransactionsDataProvider;
import com.bratarex.tracking.data.UserDataProvider;
import com.bratarex.tracking.database.MinutizerDatabase;
import com.bratarex.tracking.navigation.IntentStarter;
import com.bratarex.tracking.phoneCallTracking.GSMTrackingApiClient;
import com.bratarex.tracking.utils.EncryptionHelper;
import com.bratarex.tracking.utils.SessionManager;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  /**
   * All provider fields are written once in initialize(); they are then read by the accessors and
   * by the factories created later in initialize().
   */
  private Provider<Context> contextProvider;
  /**
   * Sets Minutizer's injected fields; it is built from sessionManagerProvider, so it hands out the
   * same SessionManager that sessionManager() returns.
   */
  private MembersInjector<Minutizer> minutizerMembersInjector;
  private Provider<OkHttpClient> okHttpClientProvider;
  private Provider<MinutizerServiceApiService> minutizerServiceApiServiceProvider;
  private Provider<MinutizerAppApiService> minutizerAppApiServiceProvider;
  private Provider<IntentStarter> intentStarterProvider;
  private Provider<SessionManager> sessionManagerProvider;
  /**
   * Read only by the GSM tracking client factory; AppComponent has no accessor for it.
   */
  private Provider<EncryptionHelper> encryptionHelperProvider;
  private Provider<GSMTrackingApiClient> gsmTrackingApiClientProvider;
  private Provider<MinutizerDatabase> minutizerDatabaseProvider;
  private Provider<CallsDataProvider> callsDataProvider;
  private Provider<TransactionsDataProvider> transactionsDataProvider;
  private Provider<UserDataProvider> userDataProvider;
  private Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;
  /**
   * These are two separate Retrofit instances, one behind the service API and one behind the app
   * API, and both are built over the same OkHttpClient provider.
   */
  private Provider<Retrofit> provideRetrofitForServiceProvider;
  private Provider<Retrofit> provideRetrofitForAppProvider;

  /**
   * Private, so instances come only from Builder.build(), which makes every module field non-null
   * before initialize() reads them.
   */
  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each factory receives the provider fields' current values, so a provider must
   * be assigned before any later line passes it on. For example, moving the sessionManagerProvider
   * assignment below the members injector would give Minutizer_MembersInjector a null provider,
   * and injection would then fail.
   */
  private void initialize(final Builder builder) {

    // Context comes from the ContextModule supplied by the caller; the session manager, GSM
    // client, database and all three data providers depend on it.
    this.contextProvider =
        DoubleCheck.provider(ContextModule_ContextFactory.create(builder.contextModule));

    this.sessionManagerProvider =
        DoubleCheck.provider(
            SessionModule_SessionManagerFactory.create(
                builder.sessionModule, contextProvider));

    this.minutizerMembersInjector =
        Minutizer_MembersInjector.create(sessionManagerProvider);

    // The logging interceptor feeds the single OkHttpClient, which both Retrofit providers below
    // reuse.
    this.httpLoggingInterceptorProvider =
        DoubleCheck.provider(
            NetworkModule_HttpLoggingInterceptorFactory.create(builder.networkModule));

    this.okHttpClientProvider =
        DoubleCheck.provider(
            NetworkModule_OkHttpClientFactory.create(
                builder.networkModule, httpLoggingInterceptorProvider));

    // Each Retrofit provider is assigned just before the API service that needs it.
    this.provideRetrofitForServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideRetrofitForServiceProviderFactory.create(
                builder.networkModule, okHttpClientProvider));

    this.minutizerServiceApiServiceProvider =
        DoubleCheck.provider(
            NetworkModule_MinutizerServiceApiServiceFactory.create(
                builder.networkModule, provideRetrofitForServiceProvider));

    this.provideRetrofitForAppProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideRetrofitForAppFactory.create(
                builder.networkModule, okHttpClientProvider));

    this.minutizerAppApiServiceProvider =
        DoubleCheck.provider(
            NetworkModule_MinutizerAppApiServiceFactory.create(
                builder.networkModule, provideRetrofitForAppProvider));

    // Navigation depends on its module alone, so it could sit anywhere in this sequence.
    this.intentStarterProvider =
        DoubleCheck.provider(
            NavigationModule_IntentStarterFactory.create(builder.navigationModule));

    this.encryptionHelperProvider =
        DoubleCheck.provider(
            GSMTrackingModule_EncryptionHelperFactory.create(builder.gSMTrackingModule));

    // The GSM tracking client combines context, the encryption helper, the service API and the
    // session manager. It has to follow the network section, because
    // minutizerServiceApiServiceProvider must already be assigned.
    this.gsmTrackingApiClientProvider =
        DoubleCheck.provider(
            GSMTrackingModule_GsmTrackingApiClientFactory.create(
                builder.gSMTrackingModule,
                contextProvider,
                encryptionHelperProvider,
                minutizerServiceApiServiceProvider,
                sessionManagerProvider));

    // The database depends only on the context and must be assigned before the calls data provider
    // that uses it.
    this.minutizerDatabaseProvider =
        DoubleCheck.provider(
            DatabaseModule_MinutizerDatabaseFactory.create(
                builder.databaseModule, contextProvider));

    // Calls data is the only data provider that also receives the database; transactions and user
    // data use the context, session manager and app API only.
    this.callsDataProvider =
        DoubleCheck.provider(
            DataModule_CallsDataProviderFactory.create(
                builder.dataModule,
                contextProvider,
                sessionManagerProvider,
                minutizerDatabaseProvider,
                minutizerAppApiServiceProvider));

    this.transactionsDataProvider =
        DoubleCheck.provider(
            DataModule_TransactionsDataProviderFactory.create(
                builder.dataModule,
                contextProvider,
                sessionManagerProvider,
                minutizerAppApiServiceProvider));

    this.userDataProvider =
        DoubleCheck.provider(
            DataModule_UserDataProviderFactory.create(
                builder.dataModule,
                contextProvider,
                sessionManagerProvider,
                minutizerAppApiServiceProvider));
  }

  /**
   * Called by Minutizer.onCreate right after build(), so its sessionManager field is set before
   * onCreate checks the shortcut flag.
   */
  @Override
  public void inject(Minutizer minutizer) {
    minutizerMembersInjector.injectMembers(minutizer);
  }

  /**
   * Each accessor calls get() on its DoubleCheck provider, so repeated calls on one component
   * return the same instance, created lazily on the first call.
   */
  @Override
  public MinutizerServiceApiService minutizerServiceApi() {
    return minutizerServiceApiServiceProvider.get();
  }

  @Override
  public MinutizerAppApiService minutizerAppApi() {
    return minutizerAppApiServiceProvider.get();
  }

  @Override
  public IntentStarter intentStarter() {
    return intentStarterProvider.get();
  }

  /**
   * Returns the same SessionManager that inject() placed into Minutizer.
   */
  @Override
  public SessionManager sessionManager() {
    return sessionManagerProvider.get();
  }

  @Override
  public GSMTrackingApiClient gsmTrackingApiClient() {
    return gsmTrackingApiClientProvider.get();
  }

  @Override
  public CallsDataProvider callsDataProvider() {
    return callsDataProvider.get();
  }

  @Override
  public TransactionsDataProvider transactionsDataProvider() {
    return transactionsDataProvider.get();
  }

  @Override
  public UserDataProvider userDataProvider() {
    return userDataProvider.get();
  }

  @Override
  public MinutizerDatabase minutizerDatabase() {
    return minutizerDatabaseProvider.get();
  }

  /**
   * Collects module instances before the component exists; only ContextModule has no default and
   * must be supplied.
   */
  public static final class Builder {
    private NetworkModule networkModule;
    private NavigationModule navigationModule;
    private SessionModule sessionModule;
    private ContextModule contextModule;
    private DataModule dataModule;
    private GSMTrackingModule gSMTrackingModule;
    private DatabaseModule databaseModule;

    private Builder() {}

    /**
     * Throws IllegalStateException when no ContextModule was set. Every other unset module is
     * replaced with a fresh no-argument instance, while modules set by the caller are kept.
     * Calling build() twice on one Builder yields two independent components with separate
     * singletons that share the same module objects.
     */
    public AppComponent build() {
      if (contextModule == null) {
        throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
      }
      if (sessionModule == null) {
        this.sessionModule = new SessionModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (navigationModule == null) {
        this.navigationModule = new NavigationModule();
      }
      if (gSMTrackingModule == null) {
        this.gSMTrackingModule = new GSMTrackingModule();
      }
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Each module setter rejects null through Preconditions.checkNotNull, which throws
     * NullPointerException, and returns this for chaining; setting a module twice keeps the last
     * one.
     */
    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder navigationModule(NavigationModule navigationModule) {
      this.navigationModule = Preconditions.checkNotNull(navigationModule);
      return this;
    }

    public Builder sessionModule(SessionModule sessionModule) {
      this.sessionModule = Preconditions.checkNotNull(sessionModule);
      return this;
    }

    /**
     * Required: build() fails without this module.
     */
    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    public Builder dataModule(DataModule dataModule) {
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }

    public Builder databaseModule(DatabaseModule databaseModule) {
      this.databaseModule = Preconditions.checkNotNull(databaseModule);
      return this;
    }

    public Builder gSMTrackingModule(GSMTrackingModule gSMTrackingModule) {
      this.gSMTrackingModule = Preconditions.checkNotNull(gSMTrackingModule);
      return this;
    }
  }
}
