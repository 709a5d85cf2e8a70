package com.melverio.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the live-favourites reorder: the channel ids in their new order.
 */
public class ReorderFavoritesRequest {
    @SerializedName("ids")
    private final List<String> ids;

    public ReorderFavoritesRequest(List<String> ids) {
        this.ids = ids;
    }
}
