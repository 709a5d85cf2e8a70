/*
 * Holds two lists of image URL strings parsed by Gson, one of movie images and one of series
 * covers; either list is null when its key is missing from the JSON.
 */
package com.melverio.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response model with movie images and series covers
 */
public class LastImagesResponse {
    
    @SerializedName("movie_images")
    private List<String> movieImages;
    
    @SerializedName("series_covers")
    private List<String> seriesCovers;
    
    public LastImagesResponse() {
    }

    public List<String> getMovieImages() {
        return movieImages;
    }

    public void setMovieImages(List<String> movieImages) {
        this.movieImages = movieImages;
    }

    public List<String> getSeriesCovers() {
        return seriesCovers;
    }

    public void setSeriesCovers(List<String> seriesCovers) {
        this.seriesCovers = seriesCovers;
    }
}
