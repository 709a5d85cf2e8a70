package com.melverio.model;

import com.google.gson.annotations.SerializedName;

/**
 * A season of a series; number is shown as text. selected is local.
 */
public class Season {
    @SerializedName("id")
    private int id;

    @SerializedName("season")
    private String number;

    @SerializedName("series_id")
    private int seriesId;

    private boolean selected;

    public int getId() { return id; }
    public String getNumber() { return number; }
    public int getSeriesId() { return seriesId; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
