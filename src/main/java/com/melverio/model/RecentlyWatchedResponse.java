package com.melverio.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of continue-watching entries.
 */
public class RecentlyWatchedResponse<T> {
    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private List<T> data;

    public List<T> getData() { return data; }
}
