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

    @SerializedName("current_page")
    private int currentPage;

    @SerializedName("last_page")
    private int lastPage;

    public List<T> getData() { return data; }

    public boolean hasMorePages() {
        return currentPage < lastPage;
    }
}
