/*
 * Builds the calls screen's component from an AppComponent and injects CallsFragment. The Builder
 * needs appComponent set before build. initialize wraps AppComponent's callsDataProvider and
 * sessionManager methods in Factory objects and passes them to CallsFragment_MembersInjector. Each
 * inject call therefore asks the AppComponent again, and any sharing of instances is decided
 * there.
 */
package com.bratarex.tracking.screens.main.calls;

import com.bratarex.tracking.app.AppComponent;
import com.bratarex.tracking.data.CallsDataProvider;
import com.bratarex.tracking.utils.SessionManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCallsComponent implements CallsComponent {
  @SuppressWarnings("NullableProblems")
  private Provider<SessionManager> sessionManagerProvider;

  @SuppressWarnings("NullableProblems")
  private Provider<CallsDataProvider> callsDataProvider;

  private MembersInjector<CallsFragment> callsFragmentMembersInjector;

  private DaggerCallsComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Each get calls through to AppComponent and throws on a null result instead of injecting
    // null.
    this.callsDataProvider = new Factory<CallsDataProvider>() {
      // The AppComponent is read from the Builder once, when initialize runs; later changes to the
      // Builder have no effect.
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public CallsDataProvider get() {
        return Preconditions.checkNotNull(
            appComponent.callsDataProvider(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    this.sessionManagerProvider = new Factory<SessionManager>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public SessionManager get() {
        return Preconditions.checkNotNull(
            appComponent.sessionManager(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    this.callsFragmentMembersInjector =
        CallsFragment_MembersInjector.create(callsDataProvider, sessionManagerProvider);
  }

  @Override
  public void inject(CallsFragment fragment) {
    callsFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public CallsComponent build() {
      // A missing appComponent fails here at build rather than later at injection.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerCallsComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      // A null argument is rejected at once by checkNotNull.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
