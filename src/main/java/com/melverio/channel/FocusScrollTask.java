/*
 * Scrolls the channel list to the ChannelLoadTask's position, then posts FocusItemTask so focus is
 * requested after layout.
 */
package com.melverio.channel;

public final class FocusScrollTask implements Runnable {
    public final ChannelLoadTask task;

    @Override
    public final void run() {
        task.activity.channelListFragment.recyclerView.scrollToPosition(task.position);
        task.activity.channelListFragment.recyclerView.post(new FocusItemTask(this));
    }

    public FocusScrollTask(ChannelLoadTask task) {
        this.task = task;
    }
}
