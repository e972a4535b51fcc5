/*
 * Gson model of support links. The FAQ and how-it-works entries are per-user-type UserLinks
 * objects, while the chargeback policy and model centre entries are single URL strings.
 */
package com.bratarex.tracking.api.model;

import com.google.gson.annotations.SerializedName;

public class SupportLinks {
    @SerializedName("faq")
    private UserLinks faqLinks;

    @SerializedName("howItWorks")
    private UserLinks howItWorksLinks;

    @SerializedName("chargeBackPolicy")
    private String chargeBackPolicyUrl;

    @SerializedName("modelCentro")
    private String modelCentroUrl;

    public UserLinks getFaqLinks() {
        return faqLinks;
    }

    public UserLinks getHowItWorksLinks() {
        return howItWorksLinks;
    }

    public String getChargeBackPolicyUrl() {
        return chargeBackPolicyUrl;
    }

    public String getModelCentroUrl() {
        return modelCentroUrl;
    }
}
