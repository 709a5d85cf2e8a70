package com.melverio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A live channel as the server sends it; also the Room row of table Channel (index is the local
 * autoincrement key, never sent).
 */
public class Channel implements Serializable {

    private int index;

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("url")
    private String url;

    @SerializedName("logoLink")
    private String logoLink;

    @SerializedName("category")
    private String category;

    @SerializedName(value = "category_id", alternate = {"categoryId"})
    private int categoryId;

    @SerializedName("is_favorite")
    private boolean isFavorite;

    public Channel() {
    }

    public int getIndex() { return index; }
    public String getId() { return id; }
    public String getName() { return name; }
    public String getUrl() { return url; }
    public String getLogoLink() { return logoLink; }
    public String getCategory() { return category; }
    public int getCategoryId() { return categoryId; }
    public boolean isFavorite() { return isFavorite; }

    public void setIndex(int index) { this.index = index; }
    public void setId(String id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setUrl(String url) { this.url = url; }
    public void setLogoLink(String logoLink) { this.logoLink = logoLink; }
    public void setCategory(String category) { this.category = category; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
    public void setFavorite(boolean favorite) { this.isFavorite = favorite; }
}
