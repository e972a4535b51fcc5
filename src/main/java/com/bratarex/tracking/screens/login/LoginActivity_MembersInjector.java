/*
 * Copies four dependencies into LoginActivity's package-visible @Inject fields. One Provider per
 * field is set in the constructor; injectMembers calls get on each in a fixed order, and the
 * static inject methods set a single field from a Provider the caller passes, without an instance
 * of this class. The activity's fields cannot be private, because this class assigns them directly
 * from the same package.
 */
package com.bratarex.tracking.screens.login;

import com.bratarex.tracking.api.MinutizerAppApiService;
import com.bratarex.tracking.data.UserDataProvider;
import com.bratarex.tracking.navigation.IntentStarter;
import com.bratarex.tracking.utils.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<MinutizerAppApiService> appApiServiceProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<UserDataProvider> userDataProvider;

  private final Provider<IntentStarter> intentStarterProvider;

  public LoginActivity_MembersInjector(
      Provider<MinutizerAppApiService> appApiServiceProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<UserDataProvider> userDataProvider,
      Provider<IntentStarter> intentStarterProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider shows up as a
    // NullPointerException at the first injectMembers.
    assert appApiServiceProvider != null;
    this.appApiServiceProvider = appApiServiceProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
    assert userDataProvider != null;
    this.userDataProvider = userDataProvider;
    assert intentStarterProvider != null;
    this.intentStarterProvider = intentStarterProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<MinutizerAppApiService> appApiServiceProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<UserDataProvider> userDataProvider,
      Provider<IntentStarter> intentStarterProvider) {  
      return new LoginActivity_MembersInjector(
          appApiServiceProvider, sessionManagerProvider, userDataProvider, intentStarterProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {  
    // A null activity is rejected before any provider is called, so no provider does any work for
    // it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned one at a time; if a provider throws, the fields before it are already
    // set and the ones after keep their old values.
    instance.appApiService = appApiServiceProvider.get();
    instance.sessionManager = sessionManagerProvider.get();
    instance.userDataProvider = userDataProvider.get();
    instance.intentStarter = intentStarterProvider.get();
  }

  public static void injectAppApiService(LoginActivity instance,
      Provider<MinutizerAppApiService> appApiServiceProvider) {  
    instance.appApiService = appApiServiceProvider.get();
  }

  public static void injectSessionManager(LoginActivity instance,
      Provider<SessionManager> sessionManagerProvider) {  
    instance.sessionManager = sessionManagerProvider.get();
  }

  public static void injectUserDataProvider(LoginActivity instance,
      Provider<UserDataProvider> userDataProvider) {  
    instance.userDataProvider = userDataProvider.get();
  }

  public static void injectIntentStarter(LoginActivity instance,
      Provider<IntentStarter> intentStarterProvider) {  
    instance.intentStarter = intentStarterProvider.get();
  }
}
