/*
 * Runs as an RxJava function in one of two modes chosen at construction. Variant 0 maps a
 * Throwable to an empty list, and any other value maps a FavoritesResponse to a list of its data.
 */
package app.handlers;

import com.melverio.model.FavoritesResponse;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class FavoritesListMapper implements Function {
    public final int variant;

    public FavoritesListMapper(int i) {
        variant = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (variant) {
            case 0:
                Throwable error = (Throwable) obj;
                int i = ContentGridFragment.DEFAULT_SPAN;
                error.getMessage();
                return new ArrayList<>();
            default:
                FavoritesResponse favoritesResponse = (FavoritesResponse) obj;
                // A false status or null data gives an empty list; otherwise the data is wrapped
                // in a new ArrayList.
                return (favoritesResponse.isStatus() && favoritesResponse.getData() != null)
                        ? new ArrayList(favoritesResponse.getData())
                        : new ArrayList<>();
        }
    }
}
