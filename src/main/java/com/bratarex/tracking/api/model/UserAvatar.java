/*
 * Gson model of avatar image URLs, mapping "thumb" to the thumbnail and "orig" to the original.
 */
package com.bratarex.tracking.api.model;

import com.google.gson.annotations.SerializedName;

public class UserAvatar {
    @SerializedName("thumb")
    private String thumbnailUrl;

    @SerializedName("orig")
    private String originalUrl;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }
}
