/*
 * Opens the app's Room database by name, using the injected Context that ContextModule supplies.
 */
package com.bratarex.tracking.app.module;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.bratarex.tracking.app.AppScope;
import com.bratarex.tracking.database.MinutizerDatabase;

import dagger.Module;
import dagger.Provides;

@Module(includes = ContextModule.class)
public class DatabaseModule {

    @AppScope
    @Provides
    MinutizerDatabase minutizerDatabase(Context context) {
        RoomDatabase.Builder<MinutizerDatabase> builder = Room.databaseBuilder(context, MinutizerDatabase.class, "minutizer_database");
        // With fallbackToDestructiveMigration, a schema version change that has no matching
        // migration drops and recreates the tables, so stored rows are lost instead of the open
        // failing.
        return builder.fallbackToDestructiveMigration().build();
    }

}
