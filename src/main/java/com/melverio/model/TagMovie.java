/*
 * Holds one movie listed under a tag as Gson reads it. The JSON keys are camelCase except
 * is_favorite. With only getters, its values come only from deserialization.
 */
package com.melverio.model;

import com.google.gson.annotations.SerializedName;

public class TagMovie {

    @SerializedName("id")
    private int id;

    @SerializedName("contentRating")
    private String contentRating;

    @SerializedName("posterImage")
    private String posterImage;

    /**
     * percentage is an int that defaults to 0 when its key is missing.
     */
    @SerializedName("percentage")
    private int percentage;

    @SerializedName("title")
    private String title;

    /**
     * The key is_favorite is mapped to the field isFavorite, read back through isFavorite().
     */
    @SerializedName("is_favorite")
    private boolean isFavorite;

    @SerializedName("rating")
    private String rating;

    public TagMovie() {
    }

    public int getId() {
        return id;
    }

    public String getContentRating() {
        return contentRating;
    }

    public String getPosterImage() {
        return posterImage;
    }

    public int getPercentage() {
        return percentage;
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
