/*
 * Gson model of one payment or transfer record: parties, amount, the transfer date kept as a raw
 * string, the source, and a numeric type. That type is turned into a CallType by matching the
 * enum's declaration position.
 */
package com.bratarex.tracking.api.model;

import com.google.gson.annotations.SerializedName;

public class TransactionItem {
    @SerializedName("id")
    private int id;

    @SerializedName("to_user")
    private String callReceivingUserName;

    @SerializedName("from_user")
    private String callGivingUserName;

    private double amount;

    @SerializedName("transfer_date")
    private String callDate;

    @SerializedName("source")
    private String callSource;

    /**
     * Raw numeric category from the JSON, read only through getCallType.
     */
    private int type;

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

    public String getCallDate() {
        return callDate;
    }

    public String getCallSource() {
        return callSource;
    }

    private TransactionItem.CallType getCallType() {
        return TransactionItem.CallType.getCallTypeFromOrdinal(type);
    }

    public enum CallType {
        NORMAL_TRANSFER,
        COMMUNITY_MANAGER,
        CHARGEBACK;

        /**
         * Matches by declaration position, so reordering or inserting constants changes what each
         * stored number means. Any number outside 0 to 2, for example 7 or -1, becomes
         * NORMAL_TRANSFER.
         */
        public static TransactionItem.CallType getCallTypeFromOrdinal(int ordinal) {
            for (TransactionItem.CallType callType : values()) {
                if (callType.ordinal() == ordinal) {
                    return callType;
                }
            }

            return NORMAL_TRANSFER;
        }
    }
}
