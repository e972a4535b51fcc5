/*
 * Builds the dashboard injection graph from an AppComponent and uses it to fill a
 * DashboardFragment's four injected fields. builder() returns a Builder, which must receive an
 * AppComponent before build(). The constructor then wraps each AppComponent accessor in a Factory
 * and passes the four factories to DashboardFragment_MembersInjector, which inject() delegates to.
 * Nothing is cached here, so each injection asks the AppComponent again.
 */
package com.bratarex.tracking.screens.main.dashboard;

import com.bratarex.tracking.app.AppComponent;
import com.bratarex.tracking.data.CallsDataProvider;
import com.bratarex.tracking.data.TransactionsDataProvider;
import com.bratarex.tracking.data.UserDataProvider;
import com.bratarex.tracking.utils.SessionManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerDashboardComponent implements DashboardComponent {
  /**
   * Each of these four providers calls the matching AppComponent accessor on every get(), so any
   * reuse of instances comes from the AppComponent.
   */
  private Provider<CallsDataProvider> callsDataProvider;

  private Provider<TransactionsDataProvider> transactionsDataProvider;

  private Provider<UserDataProvider> userDataProvider;

  private Provider<SessionManager> sessionManagerProvider;

  private MembersInjector<DashboardFragment> dashboardFragmentMembersInjector;

  private DaggerDashboardComponent(Builder builder) {
    // The assert runs only when JVM assertions are enabled; build() always passes a non-null
    // builder anyway.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.callsDataProvider =
        new Factory<CallsDataProvider>() {
          // The AppComponent is read from the builder once, when initialize runs.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public CallsDataProvider get() {
            // If the AppComponent accessor returns null, this fails with a NullPointerException
            // carrying the message, instead of leaving a null field in the fragment.
            return Preconditions.checkNotNull(
                appComponent.callsDataProvider(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.transactionsDataProvider =
        new Factory<TransactionsDataProvider>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public TransactionsDataProvider get() {
            return Preconditions.checkNotNull(
                appComponent.transactionsDataProvider(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.userDataProvider =
        new Factory<UserDataProvider>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public UserDataProvider get() {
            return Preconditions.checkNotNull(
                appComponent.userDataProvider(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.sessionManagerProvider =
        new Factory<SessionManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public SessionManager get() {
            return Preconditions.checkNotNull(
                appComponent.sessionManager(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // This must come after the four providers above, because create receives their current
    // references.
    this.dashboardFragmentMembersInjector =
        DashboardFragment_MembersInjector.create(
            callsDataProvider, transactionsDataProvider, userDataProvider, sessionManagerProvider);
  }

  @Override
  public void inject(DashboardFragment dashboardFragment) {
    dashboardFragmentMembersInjector.injectMembers(dashboardFragment);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public DashboardComponent build() {
      // This is reached only when appComponent(...) was never called, since that setter already
      // rejects null.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerDashboardComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
