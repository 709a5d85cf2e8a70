/*
 * Takes a loaded channel list for a category and installs it on the channel home activity. An
 * empty list in the category with id -1 hides the channel panel and the favourite button, shows a
 * toast and scrolls the categories to position 0. Otherwise the list becomes the activity's
 * channels and the requested channel id is located. The list then goes either to a newly created
 * channel fragment through a delayed ChannelLoadTask or straight to the existing fragment,
 * followed by optional focus and autoplay.
 */
package app.channel.listener;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.melverio.R;
import com.melverio.channel.ChannelHomeActivity;
import com.melverio.channel.ChannelLoadTask;
import com.melverio.channel.FocusFirstTask;
import com.melverio.channel.ScrollFocusTask;
import com.melverio.model.Channel;
import com.melverio.model.LiveCategory;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class FavoriteChannelsConsumer implements Consumer {
    public final ChannelHomeActivity activity;
    public final LiveCategory category;
    public final String channelId;
    public final boolean autoPlay;

    public FavoriteChannelsConsumer(ChannelHomeActivity activity, LiveCategory category, String channelId, boolean autoPlay) {
        this.activity = activity;
        this.category = category;
        this.channelId = channelId;
        this.autoPlay = autoPlay;
    }

    @Override
    public final void accept(Object obj) {
        ArrayList list = (ArrayList) obj;
        ChannelHomeActivity activity = this.activity;
        list.size();
        this.category.getName();
        if (this.category.getId() == -1 && list.isEmpty()) {
            if (activity.channelsHolder != null) {
                activity.channelsHolder.setVisibility(View.GONE);
            }
            if (activity.favoriteButton != null) {
                activity.favoriteButton.setVisibility(View.GONE);
            }
            Toast.makeText(activity, R.string.empty_favorite_channels, Toast.LENGTH_LONG).show();
            activity.scrollCategoryTo(0);
            return;
        }
        if (activity.channelsHolder != null) {
            activity.channelsHolder.setVisibility(View.VISIBLE);
        }
        activity.channels = list;
        String str = this.channelId;
        // Position of the requested channel, or the first one when it is not in the list
        int i = 0;
        // A null channelId, or an id that is not found, keeps position 0, and the first matching
        // id wins.
        if (str != null) {
            for (int index = 0; index < list.size(); index++) {
                if (((Channel) list.get(index)).getId().equals(str)) {
                    i = index;
                    break;
                }
            }
        }

        activity.currentIndex = -1;
        // A missing or detached fragment is created first and gets the list 200 ms later through
        // ChannelLoadTask, along with autoPlay and the found position. Returning here skips the
        // direct update below.
        if (activity.channelListFragment == null || !activity.channelListFragment.isAdded()) {
            activity.setupChannelFragment();

            new Handler().postDelayed(new ChannelLoadTask(activity, list, this.autoPlay, i), 200);
            return;
        }

        activity.channelListFragment.setChannelList(list);
        if (activity.channelListFragment.adapter != null) {
            activity.channelListFragment.adapter.setSelectedIndex(-1);
        }

        // List focus is skipped while suppressListFocus is set, and the autoplay branch below
        // clears that flag.
        if (!activity.suppressListFocus) {
            if (activity.channelListFragment != null && activity.channelListFragment.recyclerView != null) {
                new Handler().postDelayed(new FocusFirstTask(activity), 150);
            }
        }

        // Example: if channelId matches the third entry, i is 2, so that channel is played at
        // index 2 and the list is scrolled to it. The isEmpty check keeps list.get(0) from running
        // on an empty list.
        if (this.autoPlay && !list.isEmpty()) {
            Channel selectedChannel = (Channel) list.get(i);
            selectedChannel.getName();
            activity.playChannel(selectedChannel, i);
            activity.setChannelPanelVisible(true);
            activity.suppressListFocus = false;
            final int finalI = i;

            if (activity.channelListFragment != null && activity.channelListFragment.recyclerView != null) {
                activity.channelListFragment.recyclerView.post(new ScrollFocusTask(activity, finalI));
            }
        }
    }
}
