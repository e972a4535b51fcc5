/*
 * Implementation of GsmTrackingTermsComponent. The Builder takes the required AppComponent, and
 * initialize builds a SessionManager factory backed by it. That factory feeds the
 * GsmTrackingTermsActivity members injector, which inject delegates to. Each get calls
 * appComponent.sessionManager again, so this class caches no instance.
 */
package com.bratarex.tracking.screens.gsmTracking.gsmTrackingTerms;

import com.bratarex.tracking.app.AppComponent;
import com.bratarex.tracking.utils.SessionManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerGsmTrackingTermsComponent implements GsmTrackingTermsComponent {
  private Provider<SessionManager> sessionManagerProvider;

  private MembersInjector<GsmTrackingTermsActivity> gsmTrackingTermsActivityMembersInjector;

  private DaggerGsmTrackingTermsComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.sessionManagerProvider =
        new Factory<SessionManager>() {
          // This field is captured from the builder when initialize runs.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public SessionManager get() {
            // A null SessionManager from AppComponent throws a NullPointerException here instead
            // of being injected.
            return Preconditions.checkNotNull(
                appComponent.sessionManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.gsmTrackingTermsActivityMembersInjector =
        GsmTrackingTermsActivity_MembersInjector.create(sessionManagerProvider);
  }

  @Override
  public void inject(GsmTrackingTermsActivity gsmTrackingTermsActivity) {
    gsmTrackingTermsActivityMembersInjector.injectMembers(gsmTrackingTermsActivity);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public GsmTrackingTermsComponent build() {
      if (appComponent == null) {
        // Thrown when appComponent(...) was skipped before build.
        throw new IllegalStateException(
            AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerGsmTrackingTermsComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      // Null is rejected at once, so a missing call is the only case build still has to catch.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
