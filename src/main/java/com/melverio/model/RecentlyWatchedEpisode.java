/*
 * Models one recently watched episode as Gson reads it: progress numbers and timestamps at the top
 * level, then a nested episode that itself nests its season and series. The three static nested
 * classes mirror that JSON nesting and expose only getters, so their values come only from
 * deserialization. SeriesInfo also decides which of its image URLs to show.
 */
package com.melverio.model;

import com.google.gson.annotations.SerializedName;

public class RecentlyWatchedEpisode {
    
    @SerializedName("id")
    private int id;
    
    @SerializedName("done")
    private int done;
    
    @SerializedName("percentage")
    private int percentage;
    
    @SerializedName("seconds")
    private int seconds;
    
    /**
     * episodeId sits at the top level alongside episode.id inside EpisodeWithSeries; nothing here
     * checks that the two match.
     */
    @SerializedName("episode_id")
    private int episodeId;
    
    @SerializedName("code_id")
    private int codeId;
    
    @SerializedName("created_at")
    private String createdAt;
    
    @SerializedName("updated_at")
    private String updatedAt;
    
    /**
     * Null when the JSON has no episode object. Callers reach season and series through it and
     * must check each level for null.
     */
    @SerializedName("episode")
    private EpisodeWithSeries episode;
    
    // Getters
    public int getId() { return id; }
    public int getDone() { return done; }
    public int getPercentage() { return percentage; }
    public int getSeconds() { return seconds; }
    public int getEpisodeId() { return episodeId; }
    public int getCodeId() { return codeId; }
    public String getCreatedAt() { return createdAt; }
    public String getUpdatedAt() { return updatedAt; }
    public EpisodeWithSeries getEpisode() { return episode; }
    
    /**
     * Carries both the seasonId and seriesId ints and the nested season and series objects. The
     * objects stay null when their JSON keys are missing, even if the ids are set.
     */
    public static class EpisodeWithSeries {
        @SerializedName("id")
        private int id;
        
        @SerializedName("title")
        private String title;
        
        @SerializedName("season_id")
        private int seasonId;
        
        @SerializedName("series_id")
        private int seriesId;
        
        @SerializedName("order")
        private int order;
        
        @SerializedName("season")
        private SeasonInfo season;
        
        @SerializedName("series")
        private SeriesInfo series;
        
        // Getters
        public int getId() { return id; }
        public String getTitle() { return title; }
        public int getSeasonId() { return seasonId; }
        public int getSeriesId() { return seriesId; }
        public int getOrder() { return order; }
        public SeasonInfo getSeason() { return season; }
        public SeriesInfo getSeries() { return series; }
    }
    
    public static class SeasonInfo {
        @SerializedName("id")
        private int id;
        
        @SerializedName("season")
        private int season;
        
        @SerializedName("series_id")
        private int seriesId;
        
        // Getters
        public int getId() { return id; }
        public int getSeason() { return season; }
        public int getSeriesId() { return seriesId; }
    }
    
    /**
     * Series summary nested under the episode; rating and content_rating are kept as strings, not
     * numbers.
     */
    public static class SeriesInfo {
        @SerializedName("id")
        private int id;
        
        @SerializedName("title")
        private String title;
        
        @SerializedName("image")
        private String image;
        
        @SerializedName("image_normal")
        private String imageNormal;
        
        @SerializedName("rating")
        private String rating;
        
        @SerializedName("content_rating")
        private String contentRating;
        
        @SerializedName("cover_image")
        private String coverImage;
        
        @SerializedName("details")
        private String details;
        
        // Getters
        public int getId() { return id; }
        public String getTitle() { return title; }
        public String getImage() { return image; }
        public String getImageNormal() { return imageNormal; }
        public String getRating() { return rating; }
        public String getContentRating() { return contentRating; }
        public String getCoverImage() { return coverImage; }
        public String getDetails() { return details; }
        
        // Helper method to get the best available image URL
        public String getPosterImage() {
            // Prefer cover_image, then image_normal, then image
            if (coverImage != null && !coverImage.isEmpty() && !coverImage.endsWith("/")) {
                return coverImage;
            }
            // Reached when coverImage failed any of those checks, and imageNormal is held to the
            // same three tests.
            if (imageNormal != null && !imageNormal.isEmpty() && !imageNormal.endsWith("/")) {
                return imageNormal;
            }
            // Last resort, returned with no check, so the result can still be null, empty or end
            // with "/" when all three fields are unusable.
            return image;
        }
    }
}
