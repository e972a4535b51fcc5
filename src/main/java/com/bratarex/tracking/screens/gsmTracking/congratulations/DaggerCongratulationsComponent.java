/*
 * Implementation of CongratulationsComponent. The Builder requires an AppComponent, build creates
 * the component, and initialize wires a SessionManager factory into the members injector that
 * inject delegates to. The factory asks AppComponent on every get, so this component holds no
 * SessionManager instance of its own.
 */
package com.bratarex.tracking.screens.gsmTracking.congratulations;

import com.bratarex.tracking.app.AppComponent;
import com.bratarex.tracking.utils.SessionManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCongratulationsComponent implements CongratulationsComponent {
  private Provider<SessionManager> sessionManagerProvider;

  private MembersInjector<CongratulationsActivity> congratulationsActivityMembersInjector;

  private DaggerCongratulationsComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.sessionManagerProvider =
        new Factory<SessionManager>() {
          // The AppComponent is captured once during initialize.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public SessionManager get() {
            // A null from AppComponent becomes a NullPointerException with this message instead of
            // being injected.
            return Preconditions.checkNotNull(
                appComponent.sessionManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.congratulationsActivityMembersInjector =
        CongratulationsActivity_MembersInjector.create(sessionManagerProvider);
  }

  @Override
  public void inject(CongratulationsActivity congratulationsActivity) {
    congratulationsActivityMembersInjector.injectMembers(congratulationsActivity);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public CongratulationsComponent build() {
      if (appComponent == null) {
        // build fails when appComponent(...) was never called, because the factory needs it.
        throw new IllegalStateException(
            AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerCongratulationsComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      // Null is rejected here at once, so the check in build only catches a missing call.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
