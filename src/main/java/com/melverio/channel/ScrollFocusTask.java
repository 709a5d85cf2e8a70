/*
 * Scrolls the activity's channel list to a position, then focuses that row, or the list itself
 * when the row has no view holder.
 */
package com.melverio.channel;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollFocusTask implements Runnable {
    public final ChannelHomeActivity activity;
    public final int position;

    @Override
    public final void run() {
        activity.channelListFragment.recyclerView.scrollToPosition(position);
        // Post so the item is laid out after the scroll
        activity.channelListFragment.recyclerView.post(new Runnable() {
            @Override
            public final void run() {
                // This returns null when the row is not laid out, which can happen if the scroll
                // has not finished placing it.
                RecyclerView.ViewHolder holder = activity.channelListFragment.recyclerView.findViewHolderForAdapterPosition(position);
                if (holder != null && holder.itemView != null) {
                    holder.itemView.requestFocus();
                    int index = position;
                } else {
                    activity.channelListFragment.recyclerView.requestFocus();
                }
            }
        });
    }

    public ScrollFocusTask(ChannelHomeActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }
}
