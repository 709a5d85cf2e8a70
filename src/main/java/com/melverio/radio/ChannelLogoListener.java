/*
 * Switches a channel card's logo between two layouts as Glide reports the outcome: the padded
 * fit-centre layout used for placeholder and error images, and the unpadded centre-crop layout
 * used for a loaded image.
 */
package com.melverio.radio;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Glide listener that restores full-bleed CENTER_CROP logo once loaded.
 */
public final class ChannelLogoListener implements RequestListener<Drawable> {

    public final ChannelListAdapter.ChannelViewHolder holder;

    public ChannelLogoListener(ChannelListAdapter.ChannelViewHolder holder) {
        this.holder = holder;
    }

    /**
     * A failed load returns to the padded FIT_CENTER layout for the error image.
     */
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        ChannelListAdapter.applyLogoPadding(holder.logo);
        // Returning false lets Glide still place the error drawable into the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        ImageView logo = holder.logo;
        logo.setPadding(0, 0, 0, 0);
        logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // False here likewise leaves Glide to set the loaded drawable on the ImageView.
        return false;
    }
}
