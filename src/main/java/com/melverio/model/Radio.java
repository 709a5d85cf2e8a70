/*
 * Models a radio station that Gson fills from JSON and that Android can pass between components as
 * a Parcelable. writeToParcel and the Parcel constructor must handle the seven fields in the same
 * order and with the same types, because a Parcel is read back by position. CREATOR is the entry
 * point Android uses to rebuild instances.
 */
package com.melverio.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Radio station model class
 */
public class Radio implements Parcelable {
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("url")
    private String url;

    @SerializedName("logoLink")
    private String logoLink;

    @SerializedName("category_id")
    private int categoryId;

    /**
     * Bound to JSON key is_favorite; the accessors are named isFavorite and setFavorite.
     */
    @SerializedName("is_favorite")
    private boolean isFavorite;

    @SerializedName("libvlc")
    private boolean libvlc;

    // Constructors
    public Radio() {}

    /**
     * Reads fields in the order writeToParcel wrote them: four strings, one int, then two bytes
     * turned into booleans, where any nonzero byte means true. Adding a field means adding it at
     * the same position here and in writeToParcel.
     */
    public Radio(Parcel in) {
        id = in.readString();
        name = in.readString();
        url = in.readString();
        logoLink = in.readString();
        categoryId = in.readInt();
        isFavorite = in.readByte() != 0;
        libvlc = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to create Radio objects and arrays from a Parcel.
     * It delegates to the Parcel constructor.
     */
    public static final Creator<Radio> CREATOR = new Creator<Radio>() {
        @Override
        public Radio createFromParcel(Parcel in) {
            return new Radio(in);
        }

        @Override
        public Radio[] newArray(int size) {
            return new Radio[size];
        }
    };

    // Getters
    public String getId() { return id; }
    public String getName() { return name; }
    public String getUrl() { return url; }
    public String getLogoLink() { return logoLink; }
    public int getCategoryId() { return categoryId; }
    public boolean isFavorite() { return isFavorite; }
    public boolean isLibvlc() { return libvlc; }

    // Setters
    public void setId(String id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setUrl(String url) { this.url = url; }
    public void setLogoLink(String logoLink) { this.logoLink = logoLink; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
    public void setFavorite(boolean favorite) { isFavorite = favorite; }
    public void setLibvlc(boolean libvlc) { this.libvlc = libvlc; }

    // Utility methods
    public boolean hasLogo() {
        // Trims before the emptiness check, so a logo link made only of spaces counts as no logo;
        // for example, "  " gives false.
        return logoLink != null && !logoLink.trim().isEmpty();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(logoLink);
        dest.writeInt(categoryId);
        // Each boolean is written as a single byte, 1 or 0, to match the readByte calls in the
        // Parcel constructor.
        dest.writeByte((byte) (isFavorite ? 1 : 0));
        dest.writeByte((byte) (libvlc ? 1 : 0));
    }

    @Override
    public String toString() {
        return "Radio{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", logoLink='" + logoLink + '\'' +
                ", categoryId=" + categoryId +
                ", isFavorite=" + isFavorite +
                ", libvlc=" + libvlc +
                '}';
    }
}
