/*
 * Binds a SessionManager built from the injected Context under @AppScope, so consumers in that
 * scope share the same session object.
 */
package com.bratarex.tracking.app.module;

import android.content.Context;

import com.bratarex.tracking.app.AppScope;
import com.bratarex.tracking.utils.SessionManager;

import dagger.Module;
import dagger.Provides;

@Module(includes = ContextModule.class)
public class SessionModule {

    @AppScope
    @Provides
    public SessionManager sessionManager(Context context) {
        return new SessionManager(context);
    }

}
