/*
 * Adapts DatabaseModule.minutizerDatabase to a Factory: get() asks the Context provider for a
 * Context, lets the module build the database, then rejects a null result.
 */
package com.bratarex.tracking.app.module;

import android.content.Context;

import com.bratarex.tracking.database.MinutizerDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_MinutizerDatabaseFactory
    implements Factory<MinutizerDatabase> {
  private final DatabaseModule module;

  private final Provider<Context> contextProvider;

  public DatabaseModule_MinutizerDatabaseFactory(
      DatabaseModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public MinutizerDatabase get() {
    // Nothing is cached here, so each get() builds a new database object through Room. Keeping a
    // single instance relies on the scope applied around this factory.
    return Preconditions.checkNotNull(
        module.minutizerDatabase(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MinutizerDatabase> create(
      DatabaseModule module, Provider<Context> contextProvider) {
    return new DatabaseModule_MinutizerDatabaseFactory(module, contextProvider);
  }

  /** Proxies {@link DatabaseModule#minutizerDatabase(Context)}. */
  public static MinutizerDatabase proxyMinutizerDatabase(
      DatabaseModule instance, Context context) {
    // The module method is package-private, so this public static method is how callers in other
    // packages reach it; unlike get(), it does not check the result for null.
    return instance.minutizerDatabase(context);
  }
}
