/*
 * Wraps a search reply: a success flag and a list of SearchResult. These fields have no
 * @SerializedName, so Gson matches the JSON keys status and data by field name.
 */
package com.melverio.model;

import java.util.List;

public class SearchResponse {

    private boolean status;
    private List<SearchResult> data;

    public SearchResponse() {}

    public SearchResponse(boolean status, List<SearchResult> data) {
        this.status = status;
        this.data = data;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<SearchResult> getData() {
        return data;
    }

    public void setData(List<SearchResult> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints the list size, or the word null when data is unset, so a missing list can be told
        // apart from an empty one.
        return "SearchResponse{" +
                "status=" + status +
                ", data=" + (data != null ? data.size() + " items" : "null") +
                '}';
    }
}
