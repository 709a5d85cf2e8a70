package com.melverio.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A WebVTT subtitle track; file is its absolute URL. selected is local.
 */
public class Subtitle implements Parcelable, Serializable {
    @SerializedName("name")
    private String name;

    @SerializedName("language")
    private String language;

    @SerializedName("file")
    private String file;

    @SerializedName("url")
    private String url;

    private boolean selected;

    public Subtitle(String name, String file, boolean selected) {
        this.name = name;
        this.file = file;
        this.selected = selected;
    }

    protected Subtitle(Parcel in) {
        name = in.readString();
        language = in.readString();
        file = in.readString();
        url = in.readString();
        selected = in.readByte() != 0;
    }

    public static final Creator<Subtitle> CREATOR = new Creator<Subtitle>() {
        @Override
        public Subtitle createFromParcel(Parcel in) { return new Subtitle(in); }

        @Override
        public Subtitle[] newArray(int size) { return new Subtitle[size]; }
    };

    public String getName() { return name; }
    public String getLanguage() { return language; }
    public String getFile() { return file; }
    public String getUrl() { return url; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }

    /**
     * Legacy form: the server gives a path relative to the API base.
     */
    public void setUrl(String baseUrl, String url) { this.url = baseUrl + url; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(language);
        dest.writeString(file);
        dest.writeString(url);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
