/*
 * Holds one watch-progress record as Gson reads it from JSON, with each field bound to a
 * snake_case key through @SerializedName and reached through plain getters and setters. id and
 * codeId are ints and done is a boolean; every other field, including the progress values and both
 * timestamps, stays a String.
 */
package com.melverio.model;

import com.google.gson.annotations.SerializedName;

public class WatchProgressResponse {
    @SerializedName("id")
    private int id;

    @SerializedName("code_id")
    private int codeId;

    @SerializedName("episode_id")
    private String episodeId;

    @SerializedName("video_id")
    private String videoId;

    /**
     * Percentage and seconds arrive as strings, so any caller that does arithmetic has to parse
     * them first and handle null when the key is absent.
     */
    @SerializedName("percentage")
    private String percentage;

    @SerializedName("seconds")
    private String seconds;

    /**
     * Stays false when the JSON omits the key, because Gson leaves primitive fields at their Java
     * default.
     */
    @SerializedName("done")
    private boolean done;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("updated_at")
    private String updatedAt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCodeId() {
        return codeId;
    }

    public void setCodeId(int codeId) {
        this.codeId = codeId;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getSeconds() {
        return seconds;
    }

    public void setSeconds(String seconds) {
        this.seconds = seconds;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
