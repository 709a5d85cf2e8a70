package com.melverio.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The home screen's groups of banners.
 */
public class HomePageResponse {
    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private List<HomeGroup> data;

    public List<HomeGroup> getData() { return data; }
}
