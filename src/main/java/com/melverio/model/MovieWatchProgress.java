/*
 * Holds one movie's watch-progress record as read by Gson, pairing the progress numbers with the
 * nested Movie object under key movie.
 */
package com.melverio.model;

import com.google.gson.annotations.SerializedName;

public class MovieWatchProgress {
    
    @SerializedName("id")
    private int id;
    
    /**
     * done, percentage and seconds are stored exactly as the server sends them, with no range
     * check or conversion here. A missing key reads as 0.
     */
    @SerializedName("done")
    private int done;
    
    @SerializedName("percentage")
    private int percentage;
    
    @SerializedName("seconds")
    private int seconds;
    
    @SerializedName("video_id")
    private int videoId;
    
    @SerializedName("code_id")
    private int codeId;
    
    /**
     * Stays null when the JSON has no movie object, so callers must check it before reading it.
     */
    @SerializedName("movie")
    private Movie movie;
    
    // Getters
    public int getId() { return id; }
    public int getDone() { return done; }
    public int getPercentage() { return percentage; }
    public int getSeconds() { return seconds; }
    public int getVideoId() { return videoId; }
    public int getCodeId() { return codeId; }
    public Movie getMovie() { return movie; }

    // Setters
    public void setId(int id) { this.id = id; }
    public void setDone(int done) { this.done = done; }
    public void setPercentage(int percentage) { this.percentage = percentage; }
    public void setSeconds(int seconds) { this.seconds = seconds; }
    public void setVideoId(int videoId) { this.videoId = videoId; }
    public void setCodeId(int codeId) { this.codeId = codeId; }
    public void setMovie(Movie movie) { this.movie = movie; }
}
