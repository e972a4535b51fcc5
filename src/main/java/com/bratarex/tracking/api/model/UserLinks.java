/*
 * Gson model holding one URL per user type, with payee, payer and company mapped from matching
 * JSON keys.
 */
package com.bratarex.tracking.api.model;

import com.google.gson.annotations.SerializedName;

public class UserLinks {
    @SerializedName("payee")
    private String payeeUrl;

    @SerializedName("payer")
    private String payerUrl;

    @SerializedName("company")
    private String companyUrl;

    public String getPayeeUrl() {
        return payeeUrl;
    }

    public String getPayerUrl() {
        return payerUrl;
    }

    public String getCompanyUrl() {
        return companyUrl;
    }
}
