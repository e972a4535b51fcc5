/*
 * Login response that Gson fills from the token, expire, domain and id members.
 */
package com.bratarex.tracking.api.response;

import com.google.gson.annotations.SerializedName;
import com.bratarex.tracking.api.model.LoginDomain;

public class LoginResponse extends BaseResponse {

    @SerializedName("token")
    private String accessToken;
    /**
     * The expiry is kept as a String and returned unparsed, so callers must interpret its format.
     */
    @SerializedName("expire")
    private String tokenExpirationTime;
    @SerializedName("domain")
    private LoginDomain loginDomain;
    @SerializedName("id")
    private String userId;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenExpirationTime() {
        return tokenExpirationTime;
    }

    public LoginDomain getLoginDomain() {
        return loginDomain;
    }
    
    public String getUserId() {
        return userId;
    }
}
