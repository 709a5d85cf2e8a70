/*
 * Moves ChannelHomeActivity's favorite button back into place when the watched list changes scroll
 * state.
 */
package app.channel.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melverio.channel.ChannelHomeActivity;

public final class FavoritesScrollListener extends RecyclerView.OnScrollListener {
    public final ChannelHomeActivity activity;

    public FavoritesScrollListener(ChannelHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int state) {
        ChannelHomeActivity activity = this.activity;
        View favoriteButton = activity.favoriteButton;
        // A hidden favorite button is not repositioned while scrolling.
        if (favoriteButton != null && favoriteButton.getVisibility() == View.VISIBLE) {
            activity.positionFavoriteButton();
        }

    }
}
