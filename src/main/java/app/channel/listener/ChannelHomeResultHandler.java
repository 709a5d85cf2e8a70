/*
 * An RxJava consumer on ChannelHomeActivity whose kind picks the role. For kind 0 it receives the
 * loaded channel list. It rebuilds the category strip with a Favorites entry in front, hands the
 * channels to the list fragment and starts the first one. Any other kind receives a Throwable and
 * applies a favorite change to the current channel locally through the repository, then refreshes
 * the UI.
 */
package app.channel.listener;

import android.widget.Toast;

import app.handlers.AppRepository;

import com.melverio.R;
import com.melverio.channel.ChannelHomeActivity;
import com.melverio.model.Channel;
import com.melverio.model.LiveCategory;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public final class ChannelHomeResultHandler implements Consumer {
public final int kind;
public final ChannelHomeActivity activity;

    public ChannelHomeResultHandler(ChannelHomeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void accept(final Object t) {
        ChannelHomeActivity activity = this.activity;
        switch (kind) {
            case 0:
                final ArrayList<Channel> channels = (ArrayList<Channel>) t;
                channels.size();
                // The category adapter is rebuilt only when live categories exist; an empty or
                // null list leaves the current strip untouched.
                if (activity.liveCategories != null && !activity.liveCategories.isEmpty()) {

                    List<LiveCategory> categories = activity.liveCategories;

                    if (categories != null && !categories.isEmpty()) {

                        // A new list is built, so activity.liveCategories itself never gains the
                        // Favorites entry. With 3 live categories the adapter holds 4 rows, and
                        // row 0 is Favorites.
                        ArrayList<LiveCategory> updated = new ArrayList<>();

                        // ⭐ Favorites injected on top
                        LiveCategory fav = new LiveCategory();
                        // The Favorites entry has id -1, which sets it apart from the categories
                        // that follow it.
                        fav.setId(-1);
                        fav.setName(activity.getString(R.string.channel_category_favorites));

                        updated.add(fav);

                        updated.addAll(activity.liveCategories);

                        updated.size();

                        activity.categoryAdapter = new LiveCategoryAdapter(activity, updated, activity);

                        activity.categoriesRecycler.setAdapter(activity.categoryAdapter);

                        // Selected position -1 means no category row starts highlighted after the
                        // adapter is replaced.
                        activity.categoryAdapter.setSelectedPosition(-1);
                    }

                }

                // Channels are only pushed, stored and played while the fragment is attached.
                // Otherwise this result changes nothing about the channel list.
                if (activity.channelListFragment != null && activity.channelListFragment.isAdded()) {

                    activity.channelListFragment.setChannelList(channels);

                    activity.channels = channels;

                    if (!channels.isEmpty()) {

                        Channel first = channels.get(0);

                        first.getName();

                        // Playback starts with the first channel at index 0; an empty list sets
                        // the fragment and field but plays nothing.
                        activity.playChannel(first, 0);
                    }
                }
                return;
            default:
                Throwable error = (Throwable) t;
                activity.getClass();
                error.getMessage();
                // The favorite flag is set before replaceChannel so the replaced entry reflects
                // it. The repository save then persists the channel as a favorite.
                activity.currentChannel.setFavorite(true);

                ((AppRepository) activity.repositoryProvider.repository).saveFavoriteChannel(activity.currentChannel);

                activity.replaceChannel(activity.currentChannel);

                activity.updateFavoriteUi();
                Toast.makeText(activity, R.string.message_favorite_success, Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
