/*
 * Opens the player for a tapped favorite. It does nothing while the adapter's listener is null.
 * Otherwise it treats that listener as the hosting CategoryListFragment and starts
 * ChannelPlayerActivityNew. The intent carries the full favorites list, the tapped channel and its
 * index, and the live categories when the host activity is MainActivity.
 */
package app.channel.listener;

import android.content.Intent;
import android.view.View;

import com.melverio.MainActivity;
import com.melverio.R;
import com.melverio.channel.ChannelPlayerActivityNew;
import com.melverio.model.Channel;
import com.melverio.model.LiveCategory;

import java.util.List;

public final class FavoriteChannelClickListener implements View.OnClickListener {

    public final FavoriteChannelAdapter adapter;
    public final Channel channel;
    public final int position;

    public FavoriteChannelClickListener(FavoriteChannelAdapter adapter, Channel channel, int position) {
        this.adapter = adapter;
        this.channel = channel;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        FavoriteChannelAdapter.FavoriteSelectionCallback listener = adapter.listener;
        if (listener != null) {
            CategoryListFragment fragment = (CategoryListFragment) listener;
            Channel selectedChannel = this.channel;

            selectedChannel.getName();
            selectedChannel.getId();

            android.content.Intent intent = new android.content.Intent(
                    fragment.getContext(), // current context
                    ChannelPlayerActivityNew.class
            );

            // category_id carries the localized Favorites label rather than a numeric category id.
            intent.putExtra("category_id", fragment.getString(R.string.channel_category_favorites));


            // The live_categories extra is added only when the host is MainActivity with a
            // non-null list; the cast requires that list object to be Serializable.
            if (fragment.getActivity() instanceof MainActivity) {
                List<LiveCategory> liveCategories = ((MainActivity) fragment.getActivity()).liveCategories;
                if (liveCategories != null) {

                    intent.putExtra(
                            "live_categories",
                            (java.io.Serializable) liveCategories
                    );
                }
            }


            // auto_play_first asks the player to start at once; play_specific_channel_id names
            // which channel to start on.
            intent.putExtra("auto_play_first", true);

            intent.putExtra("play_specific_channel_id", selectedChannel.getId());

            // The whole favorites list from the fragment goes along, so the player can step
            // through favorites around the tapped one.
            intent.putExtra("channel_list", fragment.favoriteChannels);

            intent.putExtra("Channel", selectedChannel);
            intent.putExtra("position", position);

            selectedChannel.getName();

            fragment.startActivity(intent);
        }
    }
}
