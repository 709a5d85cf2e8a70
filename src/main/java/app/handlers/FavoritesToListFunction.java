/*
 * Turns a FavoritesResponse into its data list in RxJava, or into a new empty list when the status
 * is false or the data is null.
 */
package app.handlers;

import com.melverio.model.FavoritesResponse;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class FavoritesToListFunction implements Function {
    @Override
    public final Object apply(Object obj) {
        FavoritesResponse favoritesResponse = (FavoritesResponse) obj;
        int i = ContentGridFragment.DEFAULT_SPAN;
        if (favoritesResponse.isStatus() && favoritesResponse.getData() != null) {
            favoritesResponse.getData().size();
            // Unlike FavoritesListMapper, this returns whatever getData() returns rather than
            // wrapping it in a new ArrayList.
            return favoritesResponse.getData();
        }
        return new ArrayList();
    }
}
