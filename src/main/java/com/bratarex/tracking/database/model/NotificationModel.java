package com.bratarex.tracking.database.model;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

/**
 * Room runs these on the calling thread and refuses the main thread.
 */
@Dao
public interface NotificationModel {

    /**
     * Newest first.
     */
    @Query("SELECT * FROM Notification WHERE userId = :userId ORDER BY timestamp DESC")
    List<Notification> getAllNotifications(String userId);

    @Insert
    void insertNotification(Notification notification);
}
