/*
 * Gson wrapper that maps the "users" JSON object to UserLabels.
 */
package com.bratarex.tracking.api.model;

import com.google.gson.annotations.SerializedName;

public class LoginLabels {
    @SerializedName("users")
    private UserLabels userLabels;

    public UserLabels getUserLabels() {
        return userLabels;
    }
}
