/*
 * Maps one banner object of a JSON reply through Gson, with a getter and setter per field. Beyond
 * the raw fields it offers hasImage, a non-blank check on the poster URL, and getImageUrl, which
 * returns that same URL unchecked. Keys absent from the JSON stay 0, false or null.
 */
package com.melverio.model;

import com.google.gson.annotations.SerializedName;

public class Banner {
    
    @SerializedName("id")
    private int id;
    
    @SerializedName("title")
    private String title;
    
    @SerializedName("poster_image")
    private String posterImage;
    
    /**
     * Int fields read 0 when their key is absent, which cannot be told apart from a sent 0.
     */
    @SerializedName("type")
    private int type;
    
    @SerializedName("relation_id")
    private int relationId;
    
    @SerializedName("category_id")
    private int categoryId;
    
    @SerializedName("sort")
    private int sort;
    
    @SerializedName("status")
    private boolean status;
    
    @SerializedName("auto_load")
    private boolean autoLoad;
    
    @SerializedName("extra")
    private String extra;
    
    /**
     * Both timestamps stay as the raw JSON strings; nothing here parses them.
     */
    @SerializedName("created_at")
    private String createdAt;
    
    @SerializedName("updated_at")
    private String updatedAt;

    public Banner() {
    }

    // Getters
    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPosterImage() {
        return posterImage;
    }

    /**
     * Same value as getPosterImage with no check, so it can be null or blank; test hasImage first.
     */
    public String getImageUrl() {
        return posterImage;
    }
    
    public boolean hasImage() {
        // Whitespace counts as missing: "  " trims to empty and gives false, as does null.
        return posterImage != null && !posterImage.trim().isEmpty();
    }

    public int getType() {
        return type;
    }

    public int getRelationId() {
        return relationId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getSort() {
        return sort;
    }

    public boolean isStatus() {
        return status;
    }

    public boolean isAutoLoad() {
        return autoLoad;
    }

    public String getExtra() {
        return extra;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    // Setters
    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosterImage(String posterImage) {
        this.posterImage = posterImage;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRelationId(int relationId) {
        this.relationId = relationId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Leaves out autoLoad, extra and both timestamps.
     */
    @Override
    public String toString() {
        return "Banner{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", posterImage='" + posterImage + '\'' +
                ", type=" + type +
                ", relationId=" + relationId +
                ", categoryId=" + categoryId +
                ", sort=" + sort +
                ", status=" + status +
                '}';
    }
}
