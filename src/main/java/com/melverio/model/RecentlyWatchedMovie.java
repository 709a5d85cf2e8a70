/*
 * Models one recently watched movie as Gson reads it: progress numbers and timestamps at the top
 * level, plus a nested MovieInfo with the movie's display data. MovieInfo chooses which poster URL
 * to show.
 */
package com.melverio.model;

import com.google.gson.annotations.SerializedName;

public class RecentlyWatchedMovie {
    
    @SerializedName("id")
    private int id;
    
    @SerializedName("done")
    private int done;
    
    @SerializedName("percentage")
    private int percentage;
    
    @SerializedName("seconds")
    private int seconds;
    
    /**
     * videoId sits at the top level alongside movie.id inside MovieInfo; nothing here checks that
     * the two match.
     */
    @SerializedName("video_id")
    private int videoId;
    
    @SerializedName("code_id")
    private int codeId;
    
    @SerializedName("created_at")
    private String createdAt;
    
    @SerializedName("updated_at")
    private String updatedAt;
    
    /**
     * Null when the JSON has no movie object, so callers must check it before use.
     */
    @SerializedName("movie")
    private MovieInfo movie;
    
    // Getters
    public int getId() { return id; }
    public int getDone() { return done; }
    public int getPercentage() { return percentage; }
    public int getSeconds() { return seconds; }
    public int getVideoId() { return videoId; }
    public int getCodeId() { return codeId; }
    public String getCreatedAt() { return createdAt; }
    public String getUpdatedAt() { return updatedAt; }
    public MovieInfo getMovie() { return movie; }
    
    /**
     * Movie display data nested under key movie, with getters only, so its values come only from
     * deserialization.
     */
    public static class MovieInfo {
        @SerializedName("id")
        private int id;
        
        @SerializedName("title")
        private String title;
        
        @SerializedName("description")
        private String description;
        
        @SerializedName("image")
        private String image;
        
        @SerializedName("poster_image")
        private String posterImage;
        
        @SerializedName("rating")
        private String rating;
        
        @SerializedName("content_rating")
        private String contentRating;
        
        @SerializedName("trailer_url")
        private String trailerUrl;
        
        /**
         * duration is a long while views is an int; this class does not fix the unit of duration.
         */
        @SerializedName("duration")
        private long duration;
        
        @SerializedName("views")
        private int views;
        
        @SerializedName("details")
        private String details;
        
        // Getters
        public int getId() { return id; }
        public String getTitle() { return title; }
        public String getDescription() { return description; }
        public String getImage() { return image; }
        public String getPosterImage() { return posterImage; }
        public String getRating() { return rating; }
        public String getContentRating() { return contentRating; }
        public String getTrailerUrl() { return trailerUrl; }
        public long getDuration() { return duration; }
        public int getViews() { return views; }
        public String getDetails() { return details; }

        // Helper method to get the best available poster image URL
        public String getBestPosterImage() {
            // Prefer poster_image, then image
            if (posterImage != null && !posterImage.isEmpty() && !posterImage.contains("placeholder")) {
                // Chosen only when posterImage is non-null, non-empty and has no "placeholder"
                // substring anywhere. For example, ".../placeholder.png" falls through to image.
                return posterImage;
            }
            // Returned unchecked, so it may be null or empty.
            return image;
        }
    }
}
