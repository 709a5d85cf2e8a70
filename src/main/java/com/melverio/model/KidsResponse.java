package com.melverio.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of kids content; more pages follow while currentPage is below lastPage.
 */
public class KidsResponse {
    @SerializedName("data")
    private List<KidsContent> data;

    @SerializedName("current_page")
    private int currentPage;

    @SerializedName("last_page")
    private int lastPage;

    @SerializedName("total")
    private int total;

    @SerializedName("per_page")
    private int perPage;

    @SerializedName("from")
    private int from;

    @SerializedName("to")
    private int to;

    public List<KidsContent> getData() { return data; }
    public int getCurrentPage() { return currentPage; }
    public int getLastPage() { return lastPage; }
    public int getTotal() { return total; }
    public int getPerPage() { return perPage; }
    public int getFrom() { return from; }
    public int getTo() { return to; }
}
