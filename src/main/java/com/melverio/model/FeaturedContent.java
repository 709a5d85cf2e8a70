/*
 * Holds a featured item's id, title, three image URLs, type and relation id, filled through its
 * constructors or setters; no field carries a serialized name.
 */
package com.melverio.model;

/**
 * Model class for featured content
 */
public class FeaturedContent {
    private int id;
    private String title;
    /**
     * Three separate URL fields; none is checked or used as a fallback for another.
     */
    private String pngImageUrl;
    private String bannerUrl;
    private String backgroundUrl;
    /**
     * Type and relationId are plain ints, 0 after the no-arg constructor.
     */
    private int type;
    private int relationId;

    public FeaturedContent() {
    }

    /**
     * Sets every field except bannerUrl, which stays null until setBannerUrl is called.
     */
    public FeaturedContent(int id, String title, String pngImageUrl, String backgroundUrl, int type, int relationId) {
        this.id = id;
        this.title = title;
        this.pngImageUrl = pngImageUrl;
        this.backgroundUrl = backgroundUrl;
        this.type = type;
        this.relationId = relationId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPngImageUrl() {
        return pngImageUrl;
    }

    public void setPngImageUrl(String pngImageUrl) {
        this.pngImageUrl = pngImageUrl;
    }
    
    public String getBannerUrl() {
        return bannerUrl;
    }
    
    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }
    
    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRelationId() {
        return relationId;
    }

    public void setRelationId(int relationId) {
        this.relationId = relationId;
    }

    /**
     * Prints only id, title, type and relationId, leaving out all URLs.
     */
    @Override
    public String toString() {
        return "FeaturedContent{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", relationId=" + relationId +
                '}';
    }
}
