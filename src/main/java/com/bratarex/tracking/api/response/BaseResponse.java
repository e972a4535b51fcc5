/*
 * Shared response envelope that every typed response extends, decoding state and the err member
 * into ApiException.
 */
package com.bratarex.tracking.api.response;

import com.google.gson.annotations.SerializedName;
import com.bratarex.tracking.error.ApiException;

public class BaseResponse {

    private String state;
    @SerializedName("err")
    private ApiException error;

    public String getState() {
        return state;
    }

    /**
     * Success depends only on err being absent or null; state is not consulted.
     */
    public boolean isSuccessful() {
        return getError() == null;
    }

    public ApiException getError() {
        return error;
    }
}
