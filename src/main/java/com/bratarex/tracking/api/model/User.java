/*
 * Gson model of the signed-in user's profile. Identity fields and balance map through
 * @SerializedName. The verified flag and the type arrive as raw values and are converted by the
 * getters, and the avatar is read through a custom type adapter factory.
 */
package com.bratarex.tracking.api.model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.bratarex.tracking.api.FalseAsNullTypeAdapterFactory;

public class User {
    @SerializedName("id")
    private String userId;

    @SerializedName("localId")
    private String userLocalId;

    @SerializedName("username")
    private String userName;

    @SerializedName("amount")
    private double userBalance;

    /**
     * Kept as a raw int: isVerified() treats any nonzero value as verified, so 2 counts the same
     * as 1.
     */
    @SerializedName("verified")
    private int isVerified;

    @SerializedName("type")
    private String typeStr;

    private String firstName;

    private String lastName;

    /**
     * Read through FalseAsNullTypeAdapterFactory instead of Gson's default object handling.
     */
    @JsonAdapter(FalseAsNullTypeAdapterFactory.class)
    private UserAvatar avatar;

    public String getUserId() {
        return userId;
    }

    public String getUserLocalId() {
        return userLocalId;
    }

    public String getUserName() {
        return userName;
    }

    public double getUserBalance() {
        return userBalance;
    }

    public boolean isVerified() {
        return isVerified != 0;
    }

    /**
     * Converts the stored string on every call without caching it.
     */
    public Type getType() {
        return Type.getTypeFromStr(typeStr);
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public UserAvatar getAvatar() {
        return avatar;
    }

    public enum Type {
        PAYER("0"),
        PAYEE("1"),
        COMPANY("2"),
        OTHER("");

        private final String typeStr;

        Type(String typeStr) {
            this.typeStr = typeStr;
        }

        public String getTypeStr() {
            return typeStr;
        }

        /**
         * Compares exactly. For example, "1" gives PAYEE, "3" gives OTHER, and null matches no
         * constant and so also gives OTHER.
         */
        public static Type getTypeFromStr(String input) {
            for (Type type : values()) {
                if (type.getTypeStr().equals(input)) {
                    return type;
                }
            }

            return OTHER;
        }
    }
}
