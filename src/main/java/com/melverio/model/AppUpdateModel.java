package com.melverio.model;

import com.google.gson.annotations.SerializedName;

/**
 * Newest app version codes: a higher major forces the update, a higher minor offers it.
 */
public class AppUpdateModel {
    @SerializedName("major")
    private int major;

    @SerializedName("minor")
    private int minor;

    public int getMajor() { return major; }
    public int getMinor() { return minor; }

    @SerializedName("url")
    private String url;

    public String getUrl() { return url; }
}
