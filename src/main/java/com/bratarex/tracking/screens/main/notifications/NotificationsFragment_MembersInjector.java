/*
 * Fills NotificationsFragment's database and session-manager fields from two providers.
 * DaggerNotificationsComponent creates it through create and calls injectMembers from its inject
 * method; the static helpers set one field each from a given provider.
 */
package com.bratarex.tracking.screens.main.notifications;

import com.bratarex.tracking.database.MinutizerDatabase;
import com.bratarex.tracking.utils.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationsFragment_MembersInjector implements MembersInjector<NotificationsFragment> {
  private final Provider<MinutizerDatabase> minutizerDatabaseProvider;
  private final Provider<SessionManager> sessionManagerProvider;

  public NotificationsFragment_MembersInjector(Provider<MinutizerDatabase> minutizerDatabaseProvider, Provider<SessionManager> sessionManagerProvider) {  
    // These asserts run only when assertions are enabled, so normally a null provider surfaces
    // later, in injectMembers.
    assert minutizerDatabaseProvider != null;
    this.minutizerDatabaseProvider = minutizerDatabaseProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<NotificationsFragment> create(Provider<MinutizerDatabase> minutizerDatabaseProvider, Provider<SessionManager> sessionManagerProvider) {  
      return new NotificationsFragment_MembersInjector(minutizerDatabaseProvider, sessionManagerProvider);
  }

  @Override
  public void injectMembers(NotificationsFragment instance) {  
    // A null fragment is rejected with an explicit message before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again; in DaggerNotificationsComponent that means calling the
    // AppComponent's accessors anew.
    instance.minutizerDatabase = minutizerDatabaseProvider.get();
    instance.sessionManager = sessionManagerProvider.get();
  }

  /**
   * Sets only the database field, without the null check that injectMembers makes.
   */
  public static void injectMinutizerDatabase(NotificationsFragment instance, Provider<MinutizerDatabase> minutizerDatabaseProvider) {  
    instance.minutizerDatabase = minutizerDatabaseProvider.get();
  }

  public static void injectSessionManager(NotificationsFragment instance, Provider<SessionManager> sessionManagerProvider) {  
    instance.sessionManager = sessionManagerProvider.get();
  }
}
