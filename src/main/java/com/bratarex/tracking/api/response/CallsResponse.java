/*
 * Response whose calls member is decoded into a single CallInfo.
 */
package com.bratarex.tracking.api.response;

import com.google.gson.annotations.SerializedName;
import com.bratarex.tracking.api.model.CallInfo;

public class CallsResponse extends BaseResponse {

    @SerializedName("calls")
    private CallInfo callInfo;

    public CallInfo getCallInfo() {
        return callInfo;
    }
}
