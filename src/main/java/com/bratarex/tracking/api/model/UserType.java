/*
 * Gson model of a label in singular and plural form, read from the "singular" and "plural" keys.
 */
package com.bratarex.tracking.api.model;

import com.google.gson.annotations.SerializedName;

public class UserType {
    @SerializedName("singular")
    private String singularVersion;

    @SerializedName("plural")
    private String pluralVersion;

    public String getSingularVersion() {
        return singularVersion;
    }

    public String getPluralVersion() {
        return pluralVersion;
    }
}
