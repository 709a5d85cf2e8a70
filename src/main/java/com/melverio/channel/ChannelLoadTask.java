/*
 * Runnable that gives a loaded channel list to the activity's channel list fragment. When
 * restoreFocus is set, it also plays the channel at position, shows the channel panel and posts
 * FocusScrollTask, which scrolls to that row and then focuses it.
 */
package com.melverio.channel;

import com.melverio.model.Channel;

import java.util.ArrayList;

public final class ChannelLoadTask implements Runnable {
    public final ChannelHomeActivity activity;
    public final ArrayList list;
    public final boolean restoreFocus;
    public final int position;

    @Override
    public final void run() {
        // Does nothing if the fragment is missing or no longer attached.
        if (activity.channelListFragment == null || !activity.channelListFragment.isAdded()) return;
        int size = list.size();
        activity.channelListFragment.setChannelList(list);

        // An empty list skips the restore. Otherwise position must be a valid index in the list,
        // or get throws.
        if (restoreFocus && !list.isEmpty()) {
            Channel channel = (Channel) list.get(position);
            String name = channel.getName();
            int index = position;
            activity.playChannel(channel, index);
            activity.setChannelPanelVisible(true);
            activity.suppressListFocus = false;
            if (activity.channelListFragment != null && activity.channelListFragment.recyclerView != null) {
                // Posted so the scroll and focus run after the recycler has handled the new list.
                activity.channelListFragment.recyclerView.post(new FocusScrollTask(this));
            }
        }
    }

    public ChannelLoadTask(ChannelHomeActivity activity, ArrayList list, boolean restoreFocus, int position) {
        this.activity = activity;
        this.list = list;
        this.restoreFocus = restoreFocus;
        this.position = position;
    }
}
