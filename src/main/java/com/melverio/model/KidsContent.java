/*
 * Describes one kids movie or series for display and for the Video interface, read by Gson or
 * built through the full constructor. isMovie and isSeries each match one type value, so any other
 * type, including 0 when missing, gives false for both. Two image URLs are held, and callers
 * choose between them through getBestImageUrl or getImageUrl.
 */
package com.melverio.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class KidsContent implements Video {

    @SerializedName("id")
    private int id;

    @SerializedName("type")
    private int type; // 2 for movies, 3 for series

    @SerializedName("title")
    private String title;

    /**
     * Poster and content rating use camelCase keys while the cover uses cover_image; a reply in
     * the other style leaves the field null.
     */
    @SerializedName("posterImage")
    private String posterImage;

    @SerializedName("cover_image")
    private String coverImage;

    /**
     * Ratings stay strings and are shown by the presenter exactly as given.
     */
    @SerializedName("rating")
    private String rating;

    @SerializedName("contentRating")
    private String contentRating;

    @SerializedName("is_favorite")
    private boolean isFavorite;

    /**
     * Drives the card's progress bar: only values above 0 show it.
     */
    @SerializedName("percentage")
    private int percentage;

    public KidsContent(int id, int type, String title, String posterImage, String coverImage,
                       String rating, String contentRating, boolean isFavorite, int percentage) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.posterImage = posterImage;
        this.coverImage = coverImage;
        this.rating = rating;
        this.contentRating = contentRating;
        this.isFavorite = isFavorite;
        this.percentage = percentage;
    }

    public KidsContent() {
    }

    // Getters
    @Override
    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getPosterImage() {
        return posterImage;
    }

    public String getCoverImage() {
        return coverImage;
    }

    @Override
    public String getRating() {
        return rating;
    }

    @Override
    public String getContentRating() {
        return contentRating;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public int getPercentage() {
        return percentage;
    }

    public boolean isMovie() {
        return type == 2;
    }

    public boolean isSeries() {
        return type == 3;
    }

    public boolean hasCoverImage() {
        // A whitespace-only cover counts as missing, as does null.
        return coverImage != null && !coverImage.trim().isEmpty();
    }

    public String getBestImageUrl() {
        // Example: cover "  " and poster "p.jpg" give "p.jpg", while a non-blank cover always
        // wins. The poster is returned unchecked, so the result can be null or empty.
        return hasCoverImage() ? coverImage : posterImage;
    }

    // Setters
    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosterImage(String posterImage) {
        this.posterImage = posterImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setContentRating(String contentRating) {
        this.contentRating = contentRating;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    /**
     * Prints every field, including both image URLs.
     */
    @Override
    public String toString() {
        return "KidsContent{" +
                "id=" + id +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", posterImage='" + posterImage + '\'' +
                ", coverImage='" + coverImage + '\'' +
                ", rating='" + rating + '\'' +
                ", contentRating='" + contentRating + '\'' +
                ", isFavorite=" + isFavorite +
                ", percentage=" + percentage +
                '}';
    }

    // Video interface implementation
    @Override
    public String getImageUrl(Context context) {
        // Ignores the context and always gives the poster, unlike getBestImageUrl, which prefers
        // the cover.
        return posterImage;
    }
}
