/*
 * Final step of the ChannelLoadTask chain. After FocusScrollTask has scrolled, it focuses the row
 * at the task's position, or the RecyclerView itself when that row has no laid-out view holder.
 */
package com.melverio.channel;

import androidx.recyclerview.widget.RecyclerView;

public final class FocusItemTask implements Runnable {
    public final FocusScrollTask scrollTask;

    @Override
    public final void run() {
        RecyclerView.ViewHolder holder = scrollTask.task.activity.channelListFragment.recyclerView.findViewHolderForAdapterPosition(scrollTask.task.position);
        if (holder != null && holder.itemView != null) {
            holder.itemView.requestFocus();
            int tag = scrollTask.task.position;
        } else {
            scrollTask.task.activity.channelListFragment.recyclerView.requestFocus();
        }
    }

    public FocusItemTask(FocusScrollTask scrollTask) {
        this.scrollTask = scrollTask;
    }
}
