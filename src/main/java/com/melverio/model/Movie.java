package com.melverio.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A movie as the server sends it; also the Room row of table movies. durationViewed,
 * totalDuration (milliseconds), ended and lastEvent are local and never sent.
 */
public class Movie implements Video, Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName(value = "image", alternate = {"imagePath", "image_path"})
    private String imagePath;

    @SerializedName(value = "posterImage", alternate = {"poster_image_path"})
    private String posterImagePath;

    @SerializedName("poster_image")
    private String posterImageSnake;

    @SerializedName("url")
    private String url;

    @SerializedName("trailer_url")
    private String trailerUrl;

    @SerializedName("subtitle_url")
    private String subtitleUrl;

    /** Seconds. */
    @SerializedName("duration")
    private long duration;

    @SerializedName("rating")
    private String rating;

    @SerializedName(value = "contentRating", alternate = {"content_rating"})
    private String contentRating;

    @SerializedName("category")
    private String category;

    @SerializedName("category_ar")
    private String categoryAr;

    @SerializedName("categories")
    private List<Category> categoryList;

    @SerializedName("tags")
    private List<Tag> tags;

    @SerializedName("subtitles")
    private List<Subtitle> subtitles;

    @SerializedName("recommended")
    private List<Movie> recommended;

    @SerializedName("is_favorite")
    private boolean isFavorite;

    @SerializedName("percentage")
    private int percentage;

    /** Seconds. */
    @SerializedName("watch_time")
    private long watchTime;

    @SerializedName("updated_at")
    private String updatedAt;

    private long durationViewed;
    private long totalDuration;
    private boolean ended;
    private Date lastEvent;

    public Movie() {
    }

    @Override
    public int getId() { return id; }
    @Override
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getImagePath() { return imagePath; }
    public String getPosterImagePath() { return posterImagePath; }
    public String getPosterImageSnake() { return posterImageSnake; }
    public String getUrl() { return url; }
    public String getTrailerUrl() { return trailerUrl; }
    public String getSubtitleUrl() { return subtitleUrl; }
    public long getDuration() { return duration; }
    @Override
    public String getRating() { return rating; }
    @Override
    public String getContentRating() { return contentRating; }
    public String getCategory() { return category; }
    public String getCategoryAr() { return categoryAr; }
    public List<Category> getCategoryList() { return categoryList; }
    public List<Tag> getTags() { return tags; }
    public List<Subtitle> getSubtitles() { return subtitles; }
    public List<Movie> getRecommended() { return recommended; }
    public boolean isFavorite() { return isFavorite; }
    public int getPercentage() { return percentage; }
    public long getWatchTime() { return watchTime; }
    public String getUpdatedAt() { return updatedAt; }
    public long getDurationViewed() { return durationViewed; }
    public long getTotalDuration() { return totalDuration; }
    public boolean isEnded() { return ended; }
    public Date getLastEvent() { return lastEvent; }

    /**
     * The poster, else the snake-case poster, else the backdrop.
     */
    @Override
    public String getImageUrl(Context context) {
        if (posterImagePath != null && !posterImagePath.isEmpty()) return posterImagePath;
        if (posterImageSnake != null && !posterImageSnake.isEmpty()) return posterImageSnake;
        return imagePath;
    }

    public void setId(int id) { this.id = id; }
    public void setTitle(String title) { this.title = title; }
    public void setDescription(String description) { this.description = description; }
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }
    public void setPosterImagePath(String posterImagePath) { this.posterImagePath = posterImagePath; }
    public void setUrl(String url) { this.url = url; }
    public void setTrailerUrl(String trailerUrl) { this.trailerUrl = trailerUrl; }
    public void setSubtitleUrl(String subtitleUrl) { this.subtitleUrl = subtitleUrl; }
    public void setDuration(long duration) { this.duration = duration; }
    public void setRating(String rating) { this.rating = rating; }
    public void setContentRating(String contentRating) { this.contentRating = contentRating; }
    public void setCategory(String category) { this.category = category; }
    public void setCategoryAr(String categoryAr) { this.categoryAr = categoryAr; }
    public void setIsFavorite(boolean favorite) { this.isFavorite = favorite; }
    public void setPercentage(int percentage) { this.percentage = percentage; }
    public void setDurationViewed(long durationViewed) { this.durationViewed = durationViewed; }
    public void setTotalDuration(long totalDuration) { this.totalDuration = totalDuration; }
    public void setEnded(boolean ended) { this.ended = ended; }
    public void setLastEvent(Date lastEvent) { this.lastEvent = lastEvent; }
}
