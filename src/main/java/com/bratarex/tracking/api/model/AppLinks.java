/*
 * Gson model of the links object returned at login: nested support links plus URL strings for the
 * terms of service, privacy policy and model agreement. A key absent from the JSON leaves its
 * field null.
 */
package com.bratarex.tracking.api.model;

import com.google.gson.annotations.SerializedName;

public class AppLinks {
    @SerializedName("support")
    private SupportLinks supportLinks;

    @SerializedName("tos")
    private String termsOfServiceUrl;

    @SerializedName("privacy")
    private String privacyPolicyUrl;

    @SerializedName("modelAgreement")
    private String modelAgreementUrl;

    public SupportLinks getSupportLinks() {
        return supportLinks;
    }

    public String getTermsOfServiceUrl() {
        return termsOfServiceUrl;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public String getModelAgreementUrl() {
        return modelAgreementUrl;
    }
}
