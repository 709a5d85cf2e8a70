/*
 * Glide request listener for the series poster that watches both outcomes without acting on
 * either. Because each callback returns false, Glide still sets the loaded image, or the error
 * drawable, on the target itself.
 */
package app.series;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.melverio.series.SeriesDetailActivity;

public final class PosterLoadListener implements RequestListener<Drawable> {
    public final SeriesDetailActivity activity;

    public PosterLoadListener(SeriesDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning true here would stop Glide from putting the drawable into the target view.
     */
    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Nothing to do once the poster has loaded
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // A failed poster load leaves the black background in place
        return false;
    }
}
