/*
 * Assembles the notifications component from an AppComponent. The Builder requires an AppComponent
 * before build; initialize wraps that component's database and session-manager accessors in
 * providers and passes them to the fragment's members injector. inject then delegates to that
 * injector, which fills both fields of the fragment.
 */
package com.bratarex.tracking.screens.main.notifications;

import com.bratarex.tracking.app.AppComponent;
import com.bratarex.tracking.database.MinutizerDatabase;
import com.bratarex.tracking.utils.SessionManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerNotificationsComponent implements NotificationsComponent {
  private Provider<MinutizerDatabase> minutizerDatabaseProvider;
  private Provider<SessionManager> sessionManagerProvider;
  private MembersInjector<NotificationsFragment> notificationsFragmentMembersInjector;

  /**
   * builder cannot be null here because only Builder.build calls this constructor, passing itself.
   */
  private DaggerNotificationsComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Each get asks the AppComponent again rather than caching a value, and a null result throws
    // NullPointerException with the given message.
    this.minutizerDatabaseProvider = new Factory<MinutizerDatabase>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public MinutizerDatabase get() {  
        return Preconditions.checkNotNull(
            appComponent.minutizerDatabase(), "Cannot return null from a non-@Nullable component method");
      }
    };

    this.sessionManagerProvider = new Factory<SessionManager>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public SessionManager get() {  
        return Preconditions.checkNotNull(
            appComponent.sessionManager(), "Cannot return null from a non-@Nullable component method");
      }
    };

    // The two providers are created first because the injector keeps them and calls them on every
    // injection.
    this.notificationsFragmentMembersInjector =
        NotificationsFragment_MembersInjector.create(minutizerDatabaseProvider, sessionManagerProvider);
  }

  @Override
  public void inject(NotificationsFragment notificationsFragment) {  
    notificationsFragmentMembersInjector.injectMembers(notificationsFragment);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {  
    }

    public NotificationsComponent build() {  
      // build refuses to proceed without an AppComponent, since both providers read from it.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerNotificationsComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {  
      // A null argument is rejected at once rather than deferred to build.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
