/*
 * Creates a VideoCardView for each grid cell, using the screen-size bucket and TV flag given at
 * construction, and binds a Series into it. Unbinding does nothing.
 */
package com.melverio.series;

import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.melverio.base.VideoCardView;
import com.melverio.model.Series;

public class SeriesPresenter extends Presenter {
    private final int screenSize;
    boolean isTv;

    public SeriesPresenter(int screenSize, boolean isTv) {
        this.screenSize = screenSize;
        this.isTv = isTv;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        VideoCardView seriesCardView = new VideoCardView(screenSize, parent.getContext(), isTv);
        return new ViewHolder(seriesCardView);
    }

    /**
     * Every item given to this presenter must be a Series, or the cast fails.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object o) {
        ((VideoCardView)viewHolder.view).bindVideo(((Series) o));
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }
}
