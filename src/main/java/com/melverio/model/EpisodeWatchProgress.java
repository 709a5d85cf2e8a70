/*
 * Holds one episode's watch progress record as Gson reads it, with a getter and setter per field
 * and an optional nested Episode.
 */
package com.melverio.model;

import com.google.gson.annotations.SerializedName;

public class EpisodeWatchProgress {
    @SerializedName("id")
    private int id;
    
    @SerializedName("code_id")
    private int codeId;
    
    @SerializedName("episode_id")
    private int episodeId;
    
    @SerializedName("series_id")
    private int seriesId;
    
    /**
     * Seconds and percentage are separate ints; nothing here keeps them consistent or limits the
     * percentage to a range.
     */
    @SerializedName("seconds")
    private int seconds;
    
    @SerializedName("percentage")
    private int percentage;
    
    /**
     * An int rather than a boolean, so any value sent is kept as is; a missing key reads as 0.
     */
    @SerializedName("done")
    private int done;
    
    /**
     * Null when the reply carries no episode object.
     */
    @SerializedName("episode")
    private Episode episode;

    public EpisodeWatchProgress() {
    }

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

    public int getEpisodeId() {
        return episodeId;
    }

    public void setEpisodeId(int episodeId) {
        this.episodeId = episodeId;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public Episode getEpisode() {
        return episode;
    }

    public void setEpisode(Episode episode) {
        this.episode = episode;
    }
}
