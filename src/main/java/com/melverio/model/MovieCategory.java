package com.melverio.model;

import com.google.gson.annotations.SerializedName;

/**
 * Category of the legacy movie grid.
 */
public class MovieCategory {
    @SerializedName("id")
    private int id;

    @SerializedName(value = "category", alternate = {"name"})
    private String category;

    @SerializedName(value = "category_ar", alternate = {"name_ar"})
    private String categoryAr;

    public int getId() { return id; }
    public String getCategory() { return category; }
    public String getCategoryAr() { return categoryAr; }
}
