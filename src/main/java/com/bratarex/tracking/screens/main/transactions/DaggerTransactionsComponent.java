/*
 * Builds what fills a TransactionsFragment's injected fields from an AppComponent. The Builder
 * must be given an AppComponent before build(). build() then wires two providers that ask that
 * AppComponent for a TransactionsDataProvider and a SessionManager on each get(), rejecting a null
 * answer. Those providers feed a members injector, which inject() runs against the fragment.
 */
package com.bratarex.tracking.screens.main.transactions;

import com.bratarex.tracking.app.AppComponent;
import com.bratarex.tracking.data.TransactionsDataProvider;
import com.bratarex.tracking.utils.SessionManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerTransactionsComponent implements TransactionsComponent {
  /**
   * Asks the AppComponent on every get() and keeps nothing, so whether callers share one instance
   * is decided by the AppComponent.
   */
  private Provider<TransactionsDataProvider> transactionsDataProvider;

  private Provider<SessionManager> sessionManagerProvider;

  private MembersInjector<TransactionsFragment> transactionsFragmentMembersInjector;

  private DaggerTransactionsComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Runs once, from the constructor. Each anonymous provider copies builder.appComponent into its
   * own field when it is created, so later calls on the Builder do not reach this component.
   */
  private void initialize(final Builder builder) {

    this.transactionsDataProvider =
        new Factory<TransactionsDataProvider>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public TransactionsDataProvider get() {
            // A null from the AppComponent becomes a NullPointerException with this message at
            // injection time, rather than a null field in the fragment.
            return Preconditions.checkNotNull(
                appComponent.transactionsDataProvider(),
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

    // Must come after both providers are assigned, because the injector keeps the provider
    // references passed here.
    this.transactionsFragmentMembersInjector =
        TransactionsFragment_MembersInjector.create(
            transactionsDataProvider, sessionManagerProvider);
  }

  @Override
  public void inject(TransactionsFragment transactionsFragment) {
    // Each call sets both fields of the given fragment again from the providers.
    transactionsFragmentMembersInjector.injectMembers(transactionsFragment);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public TransactionsComponent build() {
      // The setter below already rejects null, so this only trips when appComponent() was never
      // called.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerTransactionsComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
