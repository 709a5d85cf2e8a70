package com.melverio.model;

import com.google.gson.annotations.SerializedName;

/**
 * TrendingItem model class for movie/series content
 */
public class TrendingItem {
    
    @SerializedName("id")
    private int id;
    
    @SerializedName("title")
    private String title;
    
    @SerializedName("image")
    private String image;
    
    @SerializedName("imagePath")
    private String imagePath;
    
    @SerializedName("posterImage")
    private String posterImage;
    
    @SerializedName("rating")
    private String rating;
    
    @SerializedName("description")
    private String description;
    
    /**
     * This key is snake_case content_rating, unlike the contentRating key in SearchResult and
     * TagMovie.
     */
    @SerializedName("content_rating")
    private String contentRating;
    
    @SerializedName("views")
    private int views;
    
    @SerializedName("type")
    private int type; // 2 for movies, 3 for series
    
    // Getters
    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getImage() { return image; }
    public String getImagePath() { return imagePath; }
    public String getPosterImage() { return posterImage; }
    public String getRating() { return rating; }
    public String getDescription() { return description; }
    public String getContentRating() { return contentRating; }
    public int getViews() { return views; }
    public int getType() { return type; }
    
    /**
     * Get the best available poster image URL
     * Priority: imagePath > posterImage > image (fallback)
     */
    public String getBestPosterImage() {
        // Each candidate is skipped when null, empty or containing "placeholder" as a substring.
        // The final image is returned without those checks and may be null.
        if (imagePath != null && !imagePath.isEmpty() && !imagePath.contains("placeholder")) {
            return imagePath;
        }
        if (posterImage != null && !posterImage.isEmpty() && !posterImage.contains("placeholder")) {
            return posterImage;
        }
        // Fallback to image field
        return image;
    }
    
    /**
     * Check if this item is a movie
     */
    public boolean isMovie() {
        // Uses the literal 2, equal to TYPE_MOVIE. Any type other than 2 or 3 makes both isMovie
        // and isSeries false.
        return type == 2;
    }
    
    /**
     * Check if this item is a series
     */
    public boolean isSeries() {
        return type == 3;
    }
    
    // Constants for type identification
    public static final int TYPE_MOVIE = 2;
    public static final int TYPE_SERIES = 3;
}
