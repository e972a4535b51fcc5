/*
 * Dagger component for SendSMSCodeActivity. Its Builder requires an AppComponent, and initialize
 * wraps that component's minutizerAppApi and sessionManager methods in providers, which it then
 * feeds to a SendSMSCodeActivity_MembersInjector. inject hands the activity to that injector, so
 * each injection asks AppComponent for both objects again.
 */
package com.bratarex.tracking.screens.gsmTracking.smsCodeSending;

import com.bratarex.tracking.api.MinutizerAppApiService;
import com.bratarex.tracking.app.AppComponent;
import com.bratarex.tracking.utils.SessionManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSendSmsCodeComponent implements SendSmsCodeComponent {

  private Provider<MinutizerAppApiService> minutizerAppApiProvider;

  private Provider<SessionManager> sessionManagerProvider;

  private MembersInjector<SendSMSCodeActivity> sendSMSCodeActivityMembersInjector;

  private DaggerSendSmsCodeComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  

    this.minutizerAppApiProvider = new Factory<MinutizerAppApiService>(){
      // Each factory captures the AppComponent at the moment initialize runs, so a later call on
      // the builder does not reach it.
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public MinutizerAppApiService get() {  
        // checkNotNull turns a null from AppComponent into a NullPointerException carrying this
        // message, so null never reaches the activity.
        return Preconditions.checkNotNull(
        appComponent.minutizerAppApi(), "Cannot return null from a non-@Nullable component method");
      }
    };

    this.sessionManagerProvider = new Factory<SessionManager>(){
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public SessionManager get() {  
        return Preconditions.checkNotNull(
        appComponent.sessionManager(), "Cannot return null from a non-@Nullable component method");
      }
    };

    this.sendSMSCodeActivityMembersInjector = SendSMSCodeActivity_MembersInjector.create(minutizerAppApiProvider, sessionManagerProvider);
  }

  @Override
  public void inject(SendSMSCodeActivity sendSMSCodeActivity) {  
    sendSMSCodeActivityMembersInjector.injectMembers(sendSMSCodeActivity);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {  
    }

    public SendSmsCodeComponent build() {  
      // build fails fast when appComponent(...) was never called; the setter itself already
      // rejects null.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSendSmsCodeComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {  
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
