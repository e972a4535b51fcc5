package com.bratarex.tracking.error;

import com.google.gson.annotations.SerializedName;

/**
 * The server's "err" object, parsed by Gson from a failed response. Its shape is
 * {"code": <int>, "message": "<text for the user>"}; only the message is read.
 */
public class ApiException extends Exception {
    @SerializedName("message")
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
