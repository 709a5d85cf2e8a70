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
public final class SlideLogoListener implements RequestListener<Drawable> {

    public final RadioSlideCardView card;

    public SlideLogoListener(RadioSlideCardView card) {
        this.card = card;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // A failed load restores the padded FIT_CENTER layout for the error image.
        card.setupImage();
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // A loaded logo fills the card: no padding, CENTER_CROP.
        card.image.setPadding(0, 0, 0, 0);
        card.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return false;
    }
}
