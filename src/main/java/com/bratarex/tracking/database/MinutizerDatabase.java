package com.bratarex.tracking.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.bratarex.tracking.database.model.MissedCall;
import com.bratarex.tracking.database.model.MissedCallModel;
import com.bratarex.tracking.database.model.Notification;
import com.bratarex.tracking.database.model.NotificationModel;

/**
 * The app's local store: missed calls and received push notifications, both kept per user.
 */
@Database(entities = {MissedCall.class, Notification.class}, version = 1, exportSchema = false)
public abstract class MinutizerDatabase extends RoomDatabase {

    public abstract MissedCallModel missedCallModel();

    public abstract NotificationModel notificationModel();
}
