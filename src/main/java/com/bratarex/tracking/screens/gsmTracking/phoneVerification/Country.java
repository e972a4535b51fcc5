/*
 * A country entry read from JSON by Gson through the keys "code", "name" and "dial_code". It is
 * Serializable so it can be passed in an Intent extra. Fields start as empty strings, so a key
 * absent from the JSON leaves "" rather than null.
 */
package com.bratarex.tracking.screens.gsmTracking.phoneVerification;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Country implements Serializable {

    @SerializedName("code")
    private String countryCode = "";

    @SerializedName("name")
    private String countryName = "";

    @SerializedName("dial_code")
    private String phoneCode = "";

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    /**
     * ArrayAdapter shows each item's toString in the dropdown, so the list displays country names.
     */
    @Override
    public String toString() {
        return getCountryName();
    }
}
