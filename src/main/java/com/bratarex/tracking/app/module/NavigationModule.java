/*
 * Binds one IntentStarter for the app scope, built with its no-argument constructor and no other
 * dependencies.
 */
package com.bratarex.tracking.app.module;

import com.bratarex.tracking.app.AppScope;
import com.bratarex.tracking.navigation.IntentStarter;

import dagger.Module;
import dagger.Provides;

@Module
public class NavigationModule {

    @AppScope
    @Provides
    public IntentStarter intentStarter() {
        return new IntentStarter();
    }

}
