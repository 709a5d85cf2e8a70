package com.melverio.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import app.handlers.AppRepository;

/**
 * LiveCategory Model
 * Represents a live channel category
 */
public class LiveCategory implements Serializable {

    /**
     * Serializable; all fields are an int or strings.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("name_ar")
    private String nameAr;

    @SerializedName("image")
    private String image;

    @SerializedName("icon")
    private String icon;

    @SerializedName("background_image")
    private String backgroundImage;

    public LiveCategory() {
    }

    public LiveCategory(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public LiveCategory(int id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    // Getters
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameAr() {
        return nameAr;
    }

    public String getImage() {
        return image;
    }

    public String getIcon() {
        return icon;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    /**
     * Get the best available image URL for icon/thumbnail use
     * Priority: icon > image > background_image
     */
    public String getIconUrl() {
        // Only null and "" are skipped, whitespace is not; the last fallback is returned as is,
        // possibly null or empty.
        if (icon != null && !icon.isEmpty()) return icon;
        if (image != null && !image.isEmpty()) return image;
        return backgroundImage;
    }

    /**
     * Get the best available image URL for background use
     * Priority: background_image > image > icon
     */
    public String getBackgroundImageUrl() {
        // Same rule in reverse order; icon may come back null or empty.
        if (backgroundImage != null && !backgroundImage.isEmpty()) return backgroundImage;
        if (image != null && !image.isEmpty()) return image;
        return icon;
    }

    // Setters
    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameAr(String nameAr) {
        this.nameAr = nameAr;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    /**
     * Get category name based on current language
     * Returns name_ar when the language is Arabic and name_ar is not empty, otherwise name
     */
    public String getLocalizedName(Context context) {
        // Null context gives the default name without reading the language.
        if (context == null) return name;
        
        // Any exception while reading the language also falls back to name.
        try {
            AppRepository repository = AppRepository.getInstance(context);
            String language = repository.getLanguage2();
            
            // Case-sensitive match on "ar"; an empty or null nameAr still returns name.
            if ("ar".equals(language) && nameAr != null && !nameAr.isEmpty()) {
                return nameAr;
            }
        } catch (Exception e) {
            // On error, fall back to the default name
        }
        
        return name;
    }

    /**
     * Check if the category has an image
     */
    public boolean hasImage() {
        // Checks only image, so it can be false while getIconUrl() returns an icon or background.
        return image != null && !image.isEmpty();
    }

    @Override
    public String toString() {
        return "{" +
                "id: " + id +
                ", name: " + name +
                ", name_ar: " + nameAr +
                ", image: " + image +
                ", icon: " + icon +
                ", background_image: " + backgroundImage +
                "}";
    }
}
