/*
 * Injects a GSMTrackingService with six objects obtained from an AppComponent. Builder.build()
 * requires the parent component and then calls the private constructor, which runs initialize().
 * initialize() wraps each parent accessor in an anonymous Factory that checks for null, then hands
 * those six providers to the service's members injector. inject() only delegates to that injector.
 */
package com.bratarex.tracking.phoneCallTracking;

import com.bratarex.tracking.app.AppComponent;
import com.bratarex.tracking.data.CallsDataProvider;
import com.bratarex.tracking.data.TransactionsDataProvider;
import com.bratarex.tracking.data.UserDataProvider;
import com.bratarex.tracking.database.MinutizerDatabase;
import com.bratarex.tracking.utils.SessionManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger component for the tracking service; every binding is taken from AppComponent, so this
 * class builds nothing itself and only forwards six dependencies.
 */
public final class DaggerGSMTrackingServiceComponent implements GSMTrackingServiceComponent {
  /**
   * Each provider field is filled once in initialize() and never reassigned; all of them call into
   * the same parent component.
   */
  private Provider<GSMTrackingApiClient> gsmTrackingApiClientProvider;

  private Provider<SessionManager> sessionManagerProvider;

  private Provider<CallsDataProvider> callsDataProvider;

  private Provider<TransactionsDataProvider> transactionsDataProvider;

  private Provider<UserDataProvider> userDataProvider;

  private Provider<MinutizerDatabase> minutizerDatabaseProvider;

  /**
   * Built last in initialize() because create() receives the current field values; building it
   * before the providers were assigned would pass it nulls.
   */
  private MembersInjector<GSMTrackingService> gSMTrackingServiceMembersInjector;

  /**
   * Private, so instances come only through Builder.build(), which has already checked that the
   * parent component is set.
   */
  private DaggerGSMTrackingServiceComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.gsmTrackingApiClientProvider =
        new Factory<GSMTrackingApiClient>() {
          // The parent is copied into the factory when initialize() runs, so a later
          // appComponent() call on the same builder does not reach this provider.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public GSMTrackingApiClient get() {
            // A null from the parent component fails here with NullPointerException instead of
            // leaving a null field in the service.
            return Preconditions.checkNotNull(
                appComponent.gsmTrackingApiClient(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.sessionManagerProvider =
        new Factory<SessionManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public SessionManager get() {
            // Every get() asks the parent component again; whether the same SessionManager comes
            // back is decided there, not here.
            return Preconditions.checkNotNull(
                appComponent.sessionManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.callsDataProvider =
        new Factory<CallsDataProvider>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public CallsDataProvider get() {
            return Preconditions.checkNotNull(
                appComponent.callsDataProvider(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.transactionsDataProvider =
        new Factory<TransactionsDataProvider>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public TransactionsDataProvider get() {
            return Preconditions.checkNotNull(
                appComponent.transactionsDataProvider(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.userDataProvider =
        new Factory<UserDataProvider>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public UserDataProvider get() {
            return Preconditions.checkNotNull(
                appComponent.userDataProvider(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.minutizerDatabaseProvider =
        new Factory<MinutizerDatabase>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public MinutizerDatabase get() {
            // Nothing here opens or closes the database; this provider only relays whatever the
            // parent component returns.
            return Preconditions.checkNotNull(
                appComponent.minutizerDatabase(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // The provider order must match the create() parameter order: api client, session, calls,
    // transactions, user, database.
    this.gSMTrackingServiceMembersInjector =
        GSMTrackingService_MembersInjector.create(
            gsmTrackingApiClientProvider,
            sessionManagerProvider,
            callsDataProvider,
            transactionsDataProvider,
            userDataProvider,
            minutizerDatabaseProvider);
  }

  /**
   * The component keeps no per-call state, so one instance can be used to inject any number of
   * services.
   */
  @Override
  public void inject(GSMTrackingService gsmTrackingService) {
    gSMTrackingServiceMembersInjector.injectMembers(gsmTrackingService);
  }

  /**
   * Collects the one required input, the parent AppComponent; its private constructor means
   * instances come only from builder().
   */
  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public GSMTrackingServiceComponent build() {
      // Checked at build time as well as in the setter, because a builder whose appComponent() was
      // never called still holds a null field.
      if (appComponent == null) {
        // For example, builder().build() with no appComponent call fails with the parent's
        // canonical name followed by " must be set".
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerGSMTrackingServiceComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      // Rejects null immediately, so a null argument fails at the setter instead of later inside a
      // get() call; returning this allows chaining.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
