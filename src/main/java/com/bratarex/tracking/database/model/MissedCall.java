package com.bratarex.tracking.database.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.bratarex.tracking.api.model.CallItem;

/**
 * A call that rang and was never answered, stored for the user it rang for. userName holds the
 * caller's number or name, and the call type is kept as its type code.
 */
@Entity
public class MissedCall {
    @PrimaryKey(autoGenerate = true)
    private int id;

    private String userId;

    private String userName;

    /**
     * When the call rang, in milliseconds.
     */
    private long timestamp;

    private int typeCode;

    public MissedCall(String userId, String userName, long timestamp, int typeCode) {
        this.userId = userId;
        this.userName = userName;
        this.timestamp = timestamp;
        this.typeCode = typeCode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public CallItem.Type getType() {
        return CallItem.Type.getTypeFromCode(typeCode);
    }
}
