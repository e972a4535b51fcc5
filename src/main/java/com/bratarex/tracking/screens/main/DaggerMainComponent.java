/*
 * Builds a MainComponent that fills a MainActivity's injected fields from an AppComponent. The
 * Builder must be given a non-null AppComponent before build(), which passes the Builder to the
 * private constructor. initialize wraps five AppComponent accessors in Providers and hands them to
 * MainActivity_MembersInjector. inject then delegates to that injector, so every injection asks
 * the AppComponent for each dependency again and rejects a null answer.
 */
package com.bratarex.tracking.screens.main;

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

@SuppressWarnings("unchecked")
public final class DaggerMainComponent implements MainComponent {
  /**
   * Each Provider below reads from the AppComponent lazily, only when get() is called during
   * injection, not when this component is built.
   */
  private Provider<UserDataProvider> userDataProvider;
  private Provider<CallsDataProvider> callsDataProvider;
  private Provider<TransactionsDataProvider> transactionsDataProvider;
  private Provider<SessionManager> sessionManagerProvider;
  private Provider<IntentStarter> intentStarterProvider;
  private MembersInjector<MainActivity> mainActivityMembersInjector;

  /**
   * Only reachable through Builder.build(), which has already rejected a missing AppComponent.
   */
  private DaggerMainComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each Factory copies builder.appComponent into its own final field when it is created. Calling
   * appComponent() on the Builder again after build() therefore does not affect this component.
   */
  private void initialize(final Builder builder) {

    this.userDataProvider =
        new Factory<UserDataProvider>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public UserDataProvider get() {
            // Preconditions.checkNotNull throws a NullPointerException with this message if the
            // accessor returns null. The same check guards the four providers below.
            return Preconditions.checkNotNull(
                appComponent.userDataProvider(),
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

    this.sessionManagerProvider =
        new Factory<SessionManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public SessionManager get() {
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

    // The injector keeps the Providers themselves, not their values, so the AppComponent is
    // queried again on every inject call.
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(
            userDataProvider,
            callsDataProvider,
            transactionsDataProvider,
            sessionManagerProvider,
            intentStarterProvider);
  }

  /**
   * Sets all five dependency fields on the given activity; see
   * MainActivity_MembersInjector.injectMembers for the null and ordering rules.
   */
  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    /**
     * Fails fast with an IllegalStateException naming AppComponent when appComponent(...) was
     * never called.
     */
    public MainComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMainComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      // A null argument is rejected here with a NullPointerException instead of surfacing later in
      // build(). Returning this allows chained calls.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
