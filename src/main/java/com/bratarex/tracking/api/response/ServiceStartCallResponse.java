/*
 * Start-call response whose callDetails member is decoded into PhoneCallDetails.
 */
package com.bratarex.tracking.api.response;

import com.google.gson.annotations.SerializedName;
import com.bratarex.tracking.api.model.PhoneCallDetails;

public class ServiceStartCallResponse extends BaseResponse {

    @SerializedName("callDetails")
    private PhoneCallDetails phoneCallDetails;

    public PhoneCallDetails getPhoneCallDetails() {
        return phoneCallDetails;
    }
}
