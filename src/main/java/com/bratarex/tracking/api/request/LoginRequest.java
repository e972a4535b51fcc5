/*
 * Login request body that Gson serializes, with JSON keys username, password, service, uid, appid
 * and appkey taken from the field names or their @SerializedName values.
 */
package com.bratarex.tracking.api.request;

import com.google.gson.annotations.SerializedName;

public class LoginRequest extends BaseRequest {

    /**
     * The annotated fields can be renamed in Java without touching the JSON, but renaming password
     * or service changes the key that is sent.
     */
    @SerializedName("username")
    private String userName;
    private String password;
    private String service;
    @SerializedName("uid")
    private String deviceId;
    @SerializedName("appid")
    private String appId;
    @SerializedName("appkey")
    private String appKey;

    public LoginRequest(String userName, String password, String service, String deviceId, String appId, String appKey) {
        this.userName = userName;
        this.password = password;
        this.service = service;
        this.deviceId = deviceId;
        this.appId = appId;
        this.appKey = appKey;
    }
}
