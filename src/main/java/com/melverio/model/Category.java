package com.melverio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A movie or series category.
 */
public class Category implements Serializable {
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("name_ar")
    private String nameAr;

    public int getId() { return id; }
    public String getName() { return name; }
    public String getNameAr() { return nameAr; }
}
