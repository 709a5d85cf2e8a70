/*
 * Delivers favorites-query outcomes to CategoryListFragment: mode 0 takes the loaded channel list,
 * any other mode takes the error and shows a short toast.
 */
package app.channel.listener;

import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class FavoritesResultConsumer implements Consumer {
    public final int mode;
    public final CategoryListFragment fragment;

    public FavoritesResultConsumer(CategoryListFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object result) {
        int mode = this.mode;
        CategoryListFragment fragment = this.fragment;
        switch(mode) {
            case 0:
                // The list is copied into the fragment's existing favoriteChannels, not swapped
                // in, because favoriteAdapter holds that same list; the flag and visibility update
                // follow so the section switches from the empty text to the list.
                ArrayList list = (ArrayList)result;
                list.size();
                ArrayList favorites = fragment.favoriteChannels;
                favorites.clear();
                favorites.addAll(list);
                fragment.favoritesLoaded = true;
                RecyclerView.Adapter adapter = fragment.favoriteAdapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                fragment.updateFavoritesVisibility();
                break;
            default:
                Throwable error = (Throwable)result;
                error.getMessage();
                Toast.makeText(fragment.getContext(), "Failed to load favorites", Toast.LENGTH_SHORT).show();
        }

    }
}
