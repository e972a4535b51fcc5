/*
 * Gson model of a call's details. The JSON "amount" fills initialAmount and "remoteUsername" fills
 * remoteUserName. pricePerMinute and duration map by field name, and duration stays an unparsed
 * string.
 */
package com.bratarex.tracking.api.model;

import com.google.gson.annotations.SerializedName;

public class PhoneCallDetails {
    @SerializedName("amount")
    private float initialAmount;

    private float pricePerMinute;

    @SerializedName("remoteUsername")
    private String remoteUserName;

    private String duration;

    public String getRemoteUserName() {
        return remoteUserName;
    }

    public float getInitialAmount() {
        return initialAmount;
    }

    public float getPricePerMinute() {
        return pricePerMinute;
    }

    public String getDuration() {
        return duration;
    }
}
