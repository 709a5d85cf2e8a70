/*
 * RxJava consumer that hands a loaded list to a CategoryFragment. Kind 0 goes to onMoviesLoaded
 * and any other kind to onSeriesLoaded, each with the refresh flag fixed at construction. A value
 * that is not a List throws ClassCastException.
 */
package app.handlers;

import com.melverio.CategoryFragment;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class ChannelListCallback implements Consumer {

    public final CategoryFragment field;
    public final int kind;
    public final boolean refresh;

    public ChannelListCallback(int kind, CategoryFragment fragment, boolean refresh) {
        this.kind = kind;
        this.field = fragment;
        this.refresh = refresh;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 0:
                List movies = (List) value;
                field.onMoviesLoaded(movies, refresh);
                break;
            default:
                List series = (List) value;
                field.onSeriesLoaded(series, refresh);
                break;
        }

    }
}
