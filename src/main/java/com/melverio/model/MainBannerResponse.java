/*
 * Maps the JSON array under key main_banner to a list of MainBanner.
 */
package com.melverio.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MainBannerResponse {
    
    @SerializedName("main_banner")
    private List<MainBanner> mainBanners;
    
    public List<MainBanner> getMainBanners() { return mainBanners; }
    public void setMainBanners(List<MainBanner> mainBanners) { this.mainBanners = mainBanners; }
    
    @Override
    public String toString() {
        // Prints 0 items when the list is null, so a missing key and an empty array look the same
        // in logs.
        return "MainBannerResponse{" +
                "mainBanners=" + (mainBanners != null ? mainBanners.size() : 0) + " items" +
                '}';
    }
}
