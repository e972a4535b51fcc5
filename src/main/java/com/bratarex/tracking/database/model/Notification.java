package com.bratarex.tracking.database.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A received push message, stored for the user who was logged in when it arrived.
 */
@Entity
public class Notification {
    @PrimaryKey(autoGenerate = true)
    private int id;

    private String message;

    private String userId;

    /**
     * When the message was received, in milliseconds.
     */
    private long timestamp;

    public Notification(String message, String userId, long timestamp) {
        this.message = message;
        this.userId = userId;
        this.timestamp = timestamp;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public String getUserId() {
        return userId;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
