/*
 * Delivers a loaded list to a CategoryFragment. Mode 0 calls onMoviesLoaded, and every other mode
 * calls onSeriesLoaded, both with the refresh flag captured at construction.
 */
package app.handlers;

import io.reactivex.functions.Consumer;

import com.melverio.CategoryFragment;

import java.util.List;

public final class ListRefreshConsumer implements Consumer {
    public final int mode;
    public final CategoryFragment target;
    public final boolean refresh;

    /**
     * The refresh flag is fixed per instance, so a refresh load and a next-page load need separate
     * consumers.
     */
    public ListRefreshConsumer(int mode, CategoryFragment target, boolean refresh) {
        this.mode = mode;
        this.target = target;
        this.refresh = refresh;
    }

    @Override
    public final void accept(Object value) {
        switch (mode) {
            case 0: {
                List movies = (List) value;
                target.onMoviesLoaded(movies, refresh);
                break;
            }
            default: {
                List series = (List) value;
                target.onSeriesLoaded(series, refresh);
                break;
            }
        }
    }
}
