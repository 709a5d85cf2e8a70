package com.melverio.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An episode as the server sends it; also the Room row of table episodes. totalDuration,
 * durationViewed (milliseconds), ended and selected are local. Passed to the player as a list
 * extra, so it is Parcelable.
 */
public class Episode implements Parcelable, Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("url")
    private String url;

    @SerializedName("percentage")
    private int percentage;

    /** Seconds. */
    @SerializedName("watch_time")
    private long watchTime;

    @SerializedName("subtitles")
    private List<Subtitle> subtitles;

    @SerializedName("skip_start_seconds")
    private double skipStartSeconds;

    @SerializedName("skip_end_seconds")
    private double skipEndSeconds;

    private long totalDuration;
    private long durationViewed;
    private boolean ended;
    private boolean selected;

    public Episode() {
    }

    protected Episode(Parcel in) {
        id = in.readInt();
        title = in.readString();
        url = in.readString();
        percentage = in.readInt();
        watchTime = in.readLong();
        subtitles = in.createTypedArrayList(Subtitle.CREATOR);
        skipStartSeconds = in.readDouble();
        skipEndSeconds = in.readDouble();
        totalDuration = in.readLong();
        durationViewed = in.readLong();
        ended = in.readByte() != 0;
        selected = in.readByte() != 0;
    }

    public static final Creator<Episode> CREATOR = new Creator<Episode>() {
        @Override
        public Episode createFromParcel(Parcel in) { return new Episode(in); }

        @Override
        public Episode[] newArray(int size) { return new Episode[size]; }
    };

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getUrl() { return url; }
    public int getPercentage() { return percentage; }
    public long getWatchTime() { return watchTime; }
    public List<Subtitle> getSubtitles() { return subtitles; }
    public double getSkipStartSeconds() { return skipStartSeconds; }
    public double getSkipEndSeconds() { return skipEndSeconds; }
    public long getTotalDuration() { return totalDuration; }
    public long getDurationViewed() { return durationViewed; }
    public boolean isEnded() { return ended; }
    public boolean isSelected() { return selected; }

    public void setId(int id) { this.id = id; }
    public void setTitle(String title) { this.title = title; }
    public void setUrl(String url) { this.url = url; }
    public void setPercentage(int percentage) { this.percentage = percentage; }
    public void setWatchTime(long watchTime) { this.watchTime = watchTime; }
    public void setSubtitles(List<Subtitle> subtitles) { this.subtitles = subtitles; }
    public void setTotalDuration(long totalDuration) { this.totalDuration = totalDuration; }
    public void setDurationViewed(long durationViewed) { this.durationViewed = durationViewed; }
    public void setEnded(boolean ended) { this.ended = ended; }
    public void setSelected(boolean selected) { this.selected = selected; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeInt(percentage);
        dest.writeLong(watchTime);
        dest.writeTypedList(subtitles == null ? new ArrayList<Subtitle>() : subtitles);
        dest.writeDouble(skipStartSeconds);
        dest.writeDouble(skipEndSeconds);
        dest.writeLong(totalDuration);
        dest.writeLong(durationViewed);
        dest.writeByte((byte) (ended ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
