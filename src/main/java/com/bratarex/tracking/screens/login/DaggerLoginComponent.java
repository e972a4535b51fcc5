/*
 * Builds the injector for LoginActivity by borrowing four dependencies from an AppComponent
 * instead of creating any itself. A caller gets a Builder, supplies the AppComponent, calls build,
 * then calls inject; build refuses a missing AppComponent, and the constructor wires the providers
 * once in initialize. Each provider asks the AppComponent again on every get, so any caching or
 * sharing of instances is up to AppComponent. The providers go to LoginActivity_MembersInjector,
 * which fills the activity's fields.
 */
package com.bratarex.tracking.screens.login;

import com.bratarex.tracking.api.MinutizerAppApiService;
import com.bratarex.tracking.app.AppComponent;
import com.bratarex.tracking.data.UserDataProvider;
import com.bratarex.tracking.navigation.IntentStarter;
import com.bratarex.tracking.utils.SessionManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLoginComponent implements LoginComponent {
  private Provider<MinutizerAppApiService> minutizerAppApiProvider;

  private Provider<SessionManager> sessionManagerProvider;

  private Provider<UserDataProvider> userDataProvider;

  private Provider<IntentStarter> intentStarterProvider;

  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  private DaggerLoginComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  
  /**
   * Each anonymous Factory copies builder.appComponent into its own field when it is created, so
   * changing the Builder after build does not reach this component. Order matters: all four
   * providers must exist before LoginActivity_MembersInjector.create receives them, or it would be
   * handed nulls and trip its asserts.
   */
  private void initialize(final Builder builder) {  

    this.minutizerAppApiProvider = new Factory<MinutizerAppApiService>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public MinutizerAppApiService get() {
        // A null from AppComponent fails here with a NullPointerException at injection time,
        // rather than leaving a null field in the activity to fail later.
        return Preconditions.checkNotNull(
            appComponent.minutizerAppApi(),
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

    this.userDataProvider = new Factory<UserDataProvider>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public UserDataProvider get() {
        return Preconditions.checkNotNull(
            appComponent.userDataProvider(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    this.intentStarterProvider = new Factory<IntentStarter>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public IntentStarter get() {
        return Preconditions.checkNotNull(
            appComponent.intentStarter(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    this.loginActivityMembersInjector = LoginActivity_MembersInjector.create(
        minutizerAppApiProvider,
        sessionManagerProvider,
        userDataProvider,
        intentStarterProvider);
  }

  /**
   * Each call pulls fresh values through the four providers into the given activity, so injecting
   * two activities asks AppComponent twice for each dependency.
   */
  @Override
  public void inject(LoginActivity activity) {  
    loginActivityMembersInjector.injectMembers(activity);
  }


  public static final class Builder {
    private AppComponent appComponent;
    
    private Builder() {  
    }
    
    /**
     * Fails fast with IllegalStateException when appComponent was never set, because every
     * provider reads it.
     */
    public LoginComponent build() {  
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerLoginComponent(this);
    }
  
    
    public Builder appComponent(AppComponent appComponent) {  
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
