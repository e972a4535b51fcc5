/*
 * Builds the dependency graph for VerifyPhoneNumberActivity from an AppComponent. The Builder must
 * be given an AppComponent before build, which otherwise throws. initialize wraps two AppComponent
 * methods in providers and hands both to the activity's members injector. Each inject call then
 * reads those providers, so the API service and session manager are fetched from the AppComponent
 * at injection time.
 */
package com.bratarex.tracking.screens.gsmTracking.phoneVerification;

import com.bratarex.tracking.api.MinutizerAppApiService;
import com.bratarex.tracking.app.AppComponent;
import com.bratarex.tracking.utils.SessionManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerVerifyPhoneNumberComponent implements VerifyPhoneNumberComponent {
  private MembersInjector<VerifyPhoneNumberActivity> verifyPhoneNumberActivityMembersInjector;

  private Provider<MinutizerAppApiService> minutizerAppApiProvider;

  private Provider<SessionManager> sessionManagerProvider;

  private DaggerVerifyPhoneNumberComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Each get call asks the AppComponent again and rejects a null result, so a null service fails
    // during injection rather than later inside the activity.
    this.minutizerAppApiProvider =
        new Factory<MinutizerAppApiService>() {
          // The AppComponent is copied out of the builder when the provider is created, so later
          // changes to the builder do not reach this component.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public MinutizerAppApiService get() {
            return Preconditions.checkNotNull(
                appComponent.minutizerAppApi(),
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

    // The members injector is created after both providers because it takes them as arguments.
    this.verifyPhoneNumberActivityMembersInjector =
        VerifyPhoneNumberActivity_MembersInjector.create(
            minutizerAppApiProvider, sessionManagerProvider);
  }

  @Override
  public void inject(VerifyPhoneNumberActivity verifyPhoneNumberActivity) {
    verifyPhoneNumberActivityMembersInjector.injectMembers(verifyPhoneNumberActivity);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public VerifyPhoneNumberComponent build() {
      // Fails fast when appComponent was never called, since every provider depends on it.
      if (appComponent == null) {
        throw new java.lang.IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerVerifyPhoneNumberComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
