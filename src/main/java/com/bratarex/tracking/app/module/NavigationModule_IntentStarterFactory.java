/*
 * Supplies IntentStarter instances by calling NavigationModule.intentStarter each time get() runs;
 * it needs only the module instance.
 */
package com.bratarex.tracking.app.module;

import com.bratarex.tracking.navigation.IntentStarter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NavigationModule_IntentStarterFactory
    implements Factory<IntentStarter> {
  private final NavigationModule module;

  public NavigationModule_IntentStarterFactory(NavigationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public IntentStarter get() {
    // Nothing is cached, and a null return raises NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.intentStarter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IntentStarter> create(NavigationModule module) {
    return new NavigationModule_IntentStarterFactory(module);
  }
}
