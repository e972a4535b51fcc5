/*
 * Tick response that keeps ticked as a String and amount as a float; both getters return them
 * unconverted.
 */
package com.bratarex.tracking.api.response;

import com.google.gson.annotations.SerializedName;

public class ServiceTickResponse extends BaseResponse {

    @SerializedName("ticked")
    private String tickNumber;
    @SerializedName("amount")
    private float currentAmount;

    public float getCurrentAmount() {
        return currentAmount;
    }

    public String getTickNumber() {
        return tickNumber;
    }
}
