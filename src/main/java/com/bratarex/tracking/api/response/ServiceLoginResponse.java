/*
 * Service login response: user holds the service access token, pk the public key and _shKey the
 * shared key, and requestId maps by its own name.
 */
package com.bratarex.tracking.api.response;

import com.google.gson.annotations.SerializedName;

public class ServiceLoginResponse extends BaseResponse {

    @SerializedName("user")
    private String serviceAccessToken;
    @SerializedName("pk")
    private String publicKey;
    @SerializedName("_shKey")
    private String sharedKey;
    @SerializedName("verified")
    private int verified;
    private String requestId;

    public String getServiceAccessToken() {
        return serviceAccessToken;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Only the exact value 1 counts; 0, an absent field that stays 0, or any other number reads as
     * unverified.
     */
    public boolean isVerified() {
        return verified == 1;
    }

    public String getSharedKey() {
        return sharedKey;
    }
}
