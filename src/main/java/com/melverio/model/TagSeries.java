/*
 * Holds one series listed under a tag as Gson reads it. Unlike TagMovie, its image key is
 * imagePath and it has no percentage field.
 */
package com.melverio.model;

import com.google.gson.annotations.SerializedName;

public class TagSeries {

    @SerializedName("id")
    private int id;

    @SerializedName("contentRating")
    private String contentRating;

    @SerializedName("imagePath")
    private String imagePath;

    @SerializedName("title")
    private String title;

    @SerializedName("is_favorite")
    private boolean isFavorite;

    @SerializedName("rating")
    private String rating;

    /**
     * Gson can use this no-argument constructor, leaving absent keys at null, 0 or false.
     */
    public TagSeries() {
    }

    public int getId() {
        return id;
    }

    public String getContentRating() {
        return contentRating;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public String getRating() {
        return rating;
    }
}
