/*
 * Opens the detail screen for a clicked row of either the continue-watching or the trending list,
 * chosen by type. A type of 0 treats the adapter as ContinueWatchingAdapter and the item as
 * ContinueItem. Any other value treats them as TrendingAdapter and TrendingItem. The adapter's
 * context is cast to the matching activity and used to start MovieDetailActivity or
 * SeriesDetailActivity with the id as a string extra.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melverio.home.ContinueWatchingActivity;
import com.melverio.home.ContinueWatchingAdapter;
import com.melverio.home.TrendingActivity;
import com.melverio.home.TrendingAdapter;
import com.melverio.model.TrendingItem;
import com.melverio.movie.MovieDetailActivity;
import com.melverio.series.SeriesDetailActivity;

/**
 * Item click listener of the continue watching and trending adapters.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int type; // 0 Continue, otherwise Trending
    public final Object item;
    public final RecyclerView.Adapter adapter;

    /**
     * The arguments come in the order adapter, item, type, which differs from the order of the
     * field assignments.
     */
    public ItemClickListener(RecyclerView.Adapter adapter, Object itemOrAdapter, int type) {
        this.type = type;
        this.adapter = adapter;
        this.item = itemOrAdapter;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0: {
                ContinueWatchingAdapter ad = (ContinueWatchingAdapter) adapter;
                ContinueItem ci = (ContinueItem) item;
                // With no adapter listener the click does nothing. Otherwise the adapter's context
                // must be this activity type.
                if (ad.listener != null) {
                    ContinueWatchingActivity a = (ContinueWatchingActivity) ad.context;
                    // Type 1 opens the movie screen with movie_id, and type 2 opens the series
                    // screen with series_id. Any other value starts nothing. For example, an item
                    // with type 2 and id 57 sends series_id "57".
                    if (ci.type == 1) {
                        Intent intent = new Intent(a, MovieDetailActivity.class);
                        intent.putExtra("movie_id", String.valueOf(ci.id));
                        a.startActivity(intent);
                    } else if (ci.type == 2) {
                        Intent intent = new Intent(a, SeriesDetailActivity.class);
                        intent.putExtra("series_id", String.valueOf(ci.id));
                        a.startActivity(intent);
                    }
                }
                break;
            }
            default: {
                TrendingAdapter ad = (TrendingAdapter) adapter;
                TrendingItem ti = (TrendingItem) item;
                // A null listener makes the click do nothing, as in the other branch. Otherwise
                // the context must be a TrendingActivity.
                if (ad.listener != null) {
                    TrendingActivity a = (TrendingActivity) ad.context;
                    // isMovie is checked first, so an item reporting both opens the movie screen.
                    // An item reporting neither does nothing.
                    if (ti.isMovie()) {
                        Intent intent = new Intent(a, MovieDetailActivity.class);
                        intent.putExtra("movie_id", String.valueOf(ti.getId()));
                        a.startActivity(intent);
                    } else if (ti.isSeries()) {
                        Intent intent = new Intent(a, SeriesDetailActivity.class);
                        intent.putExtra("series_id", String.valueOf(ti.getId()));
                        a.startActivity(intent);
                    }
                }
                break;
            }
        }
    }
}
