/*
 * Request body that Gson serializes with keys service, country, number, calling_code, userToken,
 * appid and appkey, all taken as given from the constructor.
 */
package com.bratarex.tracking.api.request;

import com.google.gson.annotations.SerializedName;

public class UpdateServiceRequest extends BaseRequest {

    private String service;
    private String country;
    /**
     * Declared as an int, so it is sent as a JSON number rather than a string.
     */
    private int number;
    @SerializedName("calling_code")
    private String callingCode;
    private String userToken;
    @SerializedName("appid")
    private String appId;
    @SerializedName("appkey")
    private String appKey;

    public UpdateServiceRequest(String service, String country, int number, String callingCode, String userToken, String appId, String appKey) {
        this.service = service;
        this.country = country;
        this.number = number;
        this.callingCode = callingCode;
        this.userToken = userToken;
        this.appId = appId;
        this.appKey = appKey;
    }
}
