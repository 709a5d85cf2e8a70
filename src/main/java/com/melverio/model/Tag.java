package com.melverio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A content tag, with an optional Arabic name.
 */
public class Tag implements Serializable {
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("name_ar")
    private String nameAr;

    public int getId() { return id; }
    public String getName() { return name; }
    public String getNameAr() { return nameAr; }

    /**
     * The Arabic name for "ar" when there is one, otherwise the name.
     */
    public String getLocalizedName(String language) {
        if ("ar".equals(language) && nameAr != null && !nameAr.isEmpty()) {
            return nameAr;
        }
        return name;
    }
}
