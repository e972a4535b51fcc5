package com.bratarex.tracking.app.module;

import android.content.Context;

import com.bratarex.tracking.app.AppScope;

import dagger.Module;
import dagger.Provides;

/**
 * Supplies the Context given to its constructor; Minutizer passes the application context.
 */
@Module
public class ContextModule {

    private final Context context;

    public ContextModule(Context context) {
        this.context = context;
    }

    @AppScope
    @Provides
    public Context context() {
        return context;
    }

}
