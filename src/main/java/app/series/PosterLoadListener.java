package app.series;

import android.graphics.drawable.Drawable;

import com.melverio.series.SeriesDetailActivity;

/**
 * Both callbacks are empty, so the outcome of the poster load never changes the page. The
 * background stays black either way.
 */
public final class PosterLoadListener implements m2.c_2<Drawable> {
    public final SeriesDetailActivity activity;

    public PosterLoadListener(SeriesDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Drawable resource) {
        // Nothing to do once the poster has loaded
    }

    @Override
    public void b() {
        // A failed poster load leaves the black background in place
    }
}
