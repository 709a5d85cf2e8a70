/*
 * Holds one home row as Gson reads it: id, title, sort order, status flag and the Banner objects
 * nested under banners.
 */
package com.melverio.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Model class for home groups/rows
 * Contains group information and associated banners
 */
public class HomeGroup {
    
    @SerializedName("id")
    private int id;
    
    @SerializedName("title")
    private String title;
    
    /**
     * Sort is only stored; nothing here orders groups or banners by it.
     */
    @SerializedName("sort")
    private int sort;
    
    @SerializedName("status")
    private boolean status;
    
    /**
     * Null, not empty, when the JSON has no banners key. getBanners returns this list itself, so
     * changes made through it alter this object.
     */
    @SerializedName("banners")
    private List<Banner> banners;

    public HomeGroup() {
    }

    // Getters
    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getSort() {
        return sort;
    }

    public boolean isStatus() {
        return status;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    // Setters
    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }
}
