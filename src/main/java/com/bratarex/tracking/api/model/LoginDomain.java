/*
 * Gson model of a login domain. The id and title map by field name, and the labels and links keys
 * map to nested LoginLabels and AppLinks objects.
 */
package com.bratarex.tracking.api.model;

import com.google.gson.annotations.SerializedName;

public class LoginDomain {
    private String id;

    private String title;

    @SerializedName("labels")
    private LoginLabels loginLabels;

    @SerializedName("links")
    private AppLinks appLinks;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public LoginLabels getLoginLabels() {
        return loginLabels;
    }

    public AppLinks getAppLinks() {
        return appLinks;
    }
}
