package com.melverio.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A series as the server sends it; also the Room row of table series. recentlyViewed and
 * lastEvent are local.
 */
public class Series implements Video, Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("rating")
    private String rating;

    @SerializedName(value = "contentRating", alternate = {"content_rating"})
    private String contentRating;

    @SerializedName(value = "imagePath", alternate = {"image", "image_path"})
    private String imagePath;

    @SerializedName(value = "banner_image", alternate = {"bannerImage"})
    private String bannerImage;

    @SerializedName("url")
    private String url;

    @SerializedName("trailer_url")
    private String trailerUrl;

    @SerializedName("categories")
    private List<Category> categoryList;

    @SerializedName("tags")
    private List<Tag> tagList;

    @SerializedName("is_favorite")
    private boolean isFavorite;

    @SerializedName("updated_at")
    private String updatedAt;

    private boolean recentlyViewed;
    private Date lastEvent;

    public Series() {
    }

    @Override
    public int getId() { return id; }
    @Override
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    @Override
    public String getRating() { return rating; }
    @Override
    public String getContentRating() { return contentRating; }
    public String getImagePath() { return imagePath; }
    public String getBannerImage() { return bannerImage; }
    public String getUrl() { return url; }
    public String getTrailerUrl() { return trailerUrl; }
    public List<Category> getCategoryList() { return categoryList; }
    public List<Tag> getTagList() { return tagList; }
    public boolean isFavorite() { return isFavorite; }
    public String getUpdatedAt() { return updatedAt; }
    public boolean isRecentlyViewed() { return recentlyViewed; }
    public Date getLastEvent() { return lastEvent; }

    @Override
    public String getImageUrl(Context context) { return imagePath; }

    public void setId(int id) { this.id = id; }
    public void setTitle(String title) { this.title = title; }
    public void setDescription(String description) { this.description = description; }
    public void setRating(String rating) { this.rating = rating; }
    public void setContentRating(String contentRating) { this.contentRating = contentRating; }
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }
    public void setBannerImage(String bannerImage) { this.bannerImage = bannerImage; }
    public void setUrl(String url) { this.url = url; }
    public void setIsFavorite(boolean favorite) { this.isFavorite = favorite; }
    public void setRecentlyViewed(boolean recentlyViewed) { this.recentlyViewed = recentlyViewed; }
    public void setLastEvent(Date lastEvent) { this.lastEvent = lastEvent; }
}
