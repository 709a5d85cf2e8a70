package com.melverio.radio;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import imaging.ImageLoadListener;

/**
 * Glide listener that restores full-bleed CENTER_CROP logo once loaded.
 */
public final class SlideLogoListener implements ImageLoadListener<Drawable> {

    public final RadioSlideCardView card;

    public SlideLogoListener(RadioSlideCardView card) {
        this.card = card;
    }

    @Override
    public void onLoadCleared() {
        // A cleared load restores the padded FIT_CENTER layout.
        card.setupImage();
    }

    @Override
    public void onResourceReady(Drawable drawable) {
        // A loaded logo fills the card: no padding, CENTER_CROP.
        card.image.setPadding(0, 0, 0, 0);
        card.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
}
