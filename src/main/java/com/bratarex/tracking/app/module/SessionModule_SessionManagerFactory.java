/*
 * Connects the session module to Dagger. The constructor keeps the module and a Context provider,
 * and get() resolves a Context, passes it to sessionManager() and checks that the result is not
 * null. create() only forwards its two arguments to the constructor.
 */
package com.bratarex.tracking.app.module;

import android.content.Context;

import com.bratarex.tracking.utils.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds a SessionManager from the context provider on each get() call; sharing one instance
 * relies on the scope wrapper.
 */
public final class SessionModule_SessionManagerFactory implements Factory<SessionManager> {
  private final SessionModule module;

  private final Provider<Context> contextProvider;

  public SessionModule_SessionManagerFactory(
      SessionModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SessionManager get() {
    // A null from the module surfaces here as NullPointerException with this message, rather than
    // being returned to the caller.
    return Preconditions.checkNotNull(
        module.sessionManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SessionManager> create(
      SessionModule module, Provider<Context> contextProvider) {
    return new SessionModule_SessionManagerFactory(module, contextProvider);
  }
}
