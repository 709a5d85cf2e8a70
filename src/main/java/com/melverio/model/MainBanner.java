/*
 * Holds one banner entry as Gson reads it from JSON, with each field bound to a snake_case key
 * through @SerializedName, plus plain getters and setters and a short toString for logs.
 * MainBannerResponse carries a list of these.
 */
package com.melverio.model;

import com.google.gson.annotations.SerializedName;

public class MainBanner {
    
    /**
     * Numeric fields stay 0 and status stays false when their key is missing from the JSON,
     * because Gson leaves Java defaults in place. A 0 id therefore cannot be told apart from an
     * absent one.
     */
    @SerializedName("id")
    private int id;
    
    @SerializedName("title")
    private String title;
    
    @SerializedName("poster_image")
    private String posterImage;
    
    @SerializedName("background_image")
    private String backgroundImage;
    
    @SerializedName("type")
    private int type;
    
    @SerializedName("status")
    private boolean status;
    
    @SerializedName("sort")
    private int sort;
    
    /**
     * extra is kept as an opaque string; nothing in this class parses it.
     */
    @SerializedName("extra")
    private String extra;
    
    @SerializedName("relation_id")
    private int relationId;
    
    @SerializedName("category_id")
    private int categoryId;
    
    /**
     * Timestamps are kept as the raw strings the server sent. Nothing here parses them, so any
     * date handling belongs in callers.
     */
    @SerializedName("created_at")
    private String createdAt;
    
    @SerializedName("updated_at")
    private String updatedAt;
    
    // Getters
    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getPosterImage() { return posterImage; }
    public String getBackgroundImage() { return backgroundImage; }
    public int getType() { return type; }
    public boolean isStatus() { return status; }
    public int getSort() { return sort; }
    public String getExtra() { return extra; }
    public int getRelationId() { return relationId; }
    public int getCategoryId() { return categoryId; }
    public String getCreatedAt() { return createdAt; }
    public String getUpdatedAt() { return updatedAt; }
    
    // Setters
    public void setId(int id) { this.id = id; }
    public void setTitle(String title) { this.title = title; }
    public void setPosterImage(String posterImage) { this.posterImage = posterImage; }
    public void setBackgroundImage(String backgroundImage) { this.backgroundImage = backgroundImage; }
    public void setType(int type) { this.type = type; }
    public void setStatus(boolean status) { this.status = status; }
    public void setSort(int sort) { this.sort = sort; }
    public void setExtra(String extra) { this.extra = extra; }
    public void setRelationId(int relationId) { this.relationId = relationId; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
    public void setCreatedAt(String createdAt) { this.createdAt = createdAt; }
    public void setUpdatedAt(String updatedAt) { this.updatedAt = updatedAt; }
    
    @Override
    public String toString() {
        // Only id, title, type and relationId are printed, so images, extra, sort, status and
        // timestamps never show in logs of this object.
        return "MainBanner{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", relationId=" + relationId +
                '}';
    }
}
