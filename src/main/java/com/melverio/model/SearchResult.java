/*
 * Models one search hit that can be a channel, movie or series, chosen by the int type. Each kind
 * keeps its image in a different field, and getImageUrl and getTypeString switch on type to pick
 * the field or label. getDisplayTitle falls back from title to name. The TYPE_ constants name the
 * type values.
 */
package com.melverio.model;

import com.google.gson.annotations.SerializedName;

public class SearchResult {

    @SerializedName("id")
    private int id;

    @SerializedName("url")
    private String url;

    @SerializedName("type")
    private int type; // 1=channel, 2=movie, 3=series

    @SerializedName("title")
    private String title;

    @SerializedName("name")
    private String name;

    @SerializedName("logoLink")
    private String logoLink; // For channels

    @SerializedName("posterImage")
    private String posterImage; // For movies

    @SerializedName("imagePath")
    private String imagePath; // For series

    @SerializedName("category_id")
    private int category_id;

    @SerializedName("is_favorite")
    private boolean is_favorite;

    @SerializedName("rating")
    private String rating;

    @SerializedName("contentRating")
    private String contentRating;

    @SerializedName("percentage")
    private int percentage;

    // Constructors
    public SearchResult() {}

    /**
     * Leaves url, every image field and rating at null, so getImageUrl returns null for an object
     * built this way until the matching setter is called.
     */
    public SearchResult(int id, int type, String title, String name) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.name = name;
    }

    // Getters
    public int getId() { return id; }
    public String getUrl() { return url; }
    public int getType() { return type; }
    public String getTitle() { return title; }
    public String getName() { return name; }
    public String getLogoLink() { return logoLink; }
    public String getPosterImage() { return posterImage; }
    public String getImagePath() { return imagePath; }
    public int getCategory_id() { return category_id; }
    public boolean isIs_favorite() { return is_favorite; }
    public String getRating() { return rating; }
    public String getContentRating() { return contentRating; }
    public int getPercentage() { return percentage; }

    // Setters
    public void setId(int id) { this.id = id; }
    public void setUrl(String url) { this.url = url; }
    public void setType(int type) { this.type = type; }
    public void setTitle(String title) { this.title = title; }
    public void setName(String name) { this.name = name; }
    public void setLogoLink(String logoLink) { this.logoLink = logoLink; }
    public void setPosterImage(String posterImage) { this.posterImage = posterImage; }
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }
    public void setCategory_id(int category_id) { this.category_id = category_id; }
    public void setIs_favorite(boolean is_favorite) { this.is_favorite = is_favorite; }
    public void setRating(String rating) { this.rating = rating; }
    public void setContentRating(String contentRating) { this.contentRating = contentRating; }
    public void setPercentage(int percentage) { this.percentage = percentage; }

    // Helper methods
    public String getDisplayTitle() {
        // Falls back to name only when title is null; an empty title is still returned as it is.
        return title != null ? title : name;
    }

    public String getImageUrl() {
        // Return appropriate image URL based on type
        switch (type) {
            case 1: // Channel
                return logoLink;
            case 2: // Movie
                return posterImage;
            case 3: // Series
                return imagePath;
            default:
                return null;
        }
    }

    public String getTypeString() {
        // Any value other than 1, 2 or 3, including TYPE_MIXED, yields Unknown.
        switch (type) {
            case 1:
                return "Channel";
            case 2:
                return "Movie";
            case 3:
                return "Series";
            default:
                return "Unknown";
        }
    }

    @Override
    public String toString() {
        // url, percentage and the image fields are left out of the output.
        return "SearchResult{" +
                "id=" + id +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", name='" + name + '\'' +
                ", rating='" + rating + '\'' +
                '}';
    }

    // Type constants
    public static final int TYPE_CHANNEL = 1;
    /**
     * The switches above use the literals 1 to 3 rather than these constants, so changing a
     * constant here does not change their behaviour.
     */
    public static final int TYPE_MOVIE = 2;
    public static final int TYPE_SERIES = 3;
    /**
     * No switch in this class handles 4, so a mixed item has no image URL and its type string is
     * Unknown.
     */
    public static final int TYPE_MIXED = 4;
}
