package com.melverio.radio;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import imaging.ImageLoadListener;

/**
 * Glide listener that restores full-bleed CENTER_CROP logo once loaded.
 */
public final class ChannelLogoListener implements ImageLoadListener<Drawable> {

    public final ChannelListAdapter.ChannelViewHolder holder;

    public ChannelLogoListener(ChannelListAdapter.ChannelViewHolder holder) {
        this.holder = holder;
    }

    /**
     * A cleared load returns to the padded FIT_CENTER layout for the placeholder.
     */
    @Override
    public void onLoadCleared() {
        ChannelListAdapter.applyLogoPadding(holder.logo);
    }

    @Override
    public void onResourceReady(Drawable drawable) {
        // A loaded logo fills the card: no padding, CENTER_CROP.
        ImageView logo = holder.logo;
        logo.setPadding(0, 0, 0, 0);
        logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
}
