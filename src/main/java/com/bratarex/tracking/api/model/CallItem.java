/*
 * Represents one call in the history. It is built either by Gson from the server's call records or
 * from a locally stored MissedCall. The start time is kept as the server's string and is parsed
 * into epoch milliseconds on first use, then cached. Items sort newest first, and Type gives the
 * numeric codes used to store the call outcome.
 */
package com.bratarex.tracking.api.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.bratarex.tracking.database.model.MissedCall;
import com.bratarex.tracking.utils.StringUtils;

public class CallItem implements Comparable<CallItem> {
    @SerializedName("id")
    private int id;

    @SerializedName("to_user")
    private String callReceivingUserName;

    @SerializedName("from_user")
    private String callGivingUserName;

    private double amount;

    @SerializedName("duration")
    private int callDuration;

    @SerializedName("start_date")
    private String callStartTimeStr;

    /**
     * A value at or below zero means not yet parsed. Gson-built items leave this at 0, which the
     * getter also treats as unparsed.
     */
    private long callStartTimeMillis = -1L;

    private CallItem.Type callType = CallItem.Type.SUCCESSFUL;

    /**
     * Fills only what a missed call has: the caller's name, type and timestamp. The id and amount
     * get -1, the duration 0, and the receiver and start string empty. The timestamp is stored
     * directly, so a positive value is never reparsed from the empty string.
     */
    public CallItem(MissedCall missedCall) {
        callType = missedCall.getType();
        id = -1;
        callReceivingUserName = "";
        callGivingUserName = missedCall.getUserName();
        amount = -1.0D;
        callDuration = 0;
        callStartTimeStr = "";
        callStartTimeMillis = missedCall.getTimestamp();
    }

    public int getId() {
        return id;
    }

    public String getCallReceivingUserName() {
        return callReceivingUserName;
    }

    public String getCallGivingUserName() {
        return callGivingUserName;
    }

    public double getAmount() {
        return amount;
    }

    public int getCallDuration() {
        return callDuration;
    }

    /**
     * Parses lazily and caches. If the parse also returns zero or less, the parse is repeated on
     * every call.
     */
    public long getCallStartTimeMillis() {
        if (callStartTimeMillis <= 0L) {
            callStartTimeMillis = StringUtils.getMillisFromTimeStr(callStartTimeStr);
        }

        return callStartTimeMillis;
    }

    public CallItem.Type getCallType() {
        return callType;
    }

    public void setCallType(CallItem.Type callType) {
        this.callType = callType;
    }

    // Newest calls first
    public int compareTo(@NonNull CallItem another) {
        // A larger timestamp sorts first. For example, 2000 compared with 1000 returns -1, so the
        // 2000 item comes first, and equal times return 0.
        return getCallStartTimeMillis() < another.getCallStartTimeMillis() ? 1 : getCallStartTimeMillis() > another.getCallStartTimeMillis() ? -1 : 0;
    }

    /**
     * The codes are fixed per constant and do not depend on declaration order, so stored values
     * stay valid if constants are reordered.
     */
    public enum Type {
        MISSED(0),
        REJECTED(1),
        SUCCESSFUL(2);

        private final int typeCode;

        Type(int typeCode) {
            this.typeCode = typeCode;
        }

        public int getTypeCode() {
            return this.typeCode;
        }

        /**
         * An unknown code falls back to MISSED. For example, 7 matches nothing and yields MISSED.
         */
        public static CallItem.Type getTypeFromCode(int typeCode) {
            for (CallItem.Type type : values()) {
                if (type.typeCode == typeCode) {
                    return type;
                }
            }

            return MISSED;
        }
    }
}
