/*
 * Builds the object graph for the loading screen from an AppComponent. A Builder must be given an
 * AppComponent before build is called. initialize wraps five AppComponent accessors in Factory
 * objects and passes them to LoadingActivity_MembersInjector. inject delegates to that injector,
 * so every injection asks AppComponent afresh for the session manager, intent starter and three
 * data providers.
 */
package com.bratarex.tracking.screens.loading;

import com.bratarex.tracking.app.AppComponent;
import com.bratarex.tracking.data.CallsDataProvider;
import com.bratarex.tracking.data.TransactionsDataProvider;
import com.bratarex.tracking.data.UserDataProvider;
import com.bratarex.tracking.navigation.IntentStarter;
import com.bratarex.tracking.utils.SessionManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLoadingComponent implements LoadingComponent {
  private MembersInjector<LoadingActivity> loadingActivityMembersInjector;

  private Provider<SessionManager> sessionManagerProvider;

  private Provider<IntentStarter> intentStarterProvider;

  private Provider<CallsDataProvider> callsDataProvider;

  private Provider<TransactionsDataProvider> transactionsDataProvider;

  private Provider<UserDataProvider> userDataProvider;

  private DaggerLoadingComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each Factory reads builder.appComponent once, when it is created, and then calls the matching
   * accessor on every get.
   */
  private void initialize(final Builder builder) {

    this.sessionManagerProvider =
        new Factory<SessionManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public SessionManager get() {
            // If AppComponent returns null, injection fails here with a NullPointerException
            // rather than leaving a null field in the activity.
            return Preconditions.checkNotNull(
                appComponent.sessionManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.intentStarterProvider =
        new Factory<IntentStarter>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public IntentStarter get() {
            return Preconditions.checkNotNull(
                appComponent.intentStarter(),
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

    // Argument order must match create: session manager, intent starter, calls, transactions,
    // user; swapping two providers of different types would not compile, but the order is still
    // positional.
    this.loadingActivityMembersInjector =
        LoadingActivity_MembersInjector.create(
            sessionManagerProvider,
            intentStarterProvider,
            callsDataProvider,
            transactionsDataProvider,
            userDataProvider);
  }

  @Override
  public void inject(LoadingActivity loadingActivity) {
    loadingActivityMembersInjector.injectMembers(loadingActivity);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public LoadingComponent build() {
      // build fails fast when appComponent was never set, because every factory reads from it.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerLoadingComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      // A null argument throws here at once, so the check in build only catches a builder on which
      // appComponent was never called.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
