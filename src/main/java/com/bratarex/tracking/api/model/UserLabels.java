/*
 * Gson model holding one UserType label set per user type, with payee, payer and company each
 * mapped from the JSON key of that name.
 */
package com.bratarex.tracking.api.model;

import com.google.gson.annotations.SerializedName;

public class UserLabels {
    @SerializedName("payee")
    private UserType payeeVersion;

    @SerializedName("payer")
    private UserType payerVersion;

    @SerializedName("company")
    private UserType companyVersion;

    public UserType getPayeeVersion() {
        return payeeVersion;
    }

    public UserType getPayerVersion() {
        return payerVersion;
    }

    public UserType getCompanyVersion() {
        return companyVersion;
    }
}
