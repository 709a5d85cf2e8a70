/*
 * A long press on a channel row passes that channel to the adapter's fragment through
 * onChannelSelected. Returning true consumes the long press, so no ordinary click follows it.
 */
package app.channel.listener;

import android.view.View;

import com.melverio.channel.ChannelAdapter;
import com.melverio.model.Channel;

public final class ChannelLongClickListener implements View.OnLongClickListener {
    public final ChannelAdapter adapter;
    public final Channel channel;

    public ChannelLongClickListener(ChannelAdapter channelAdapter, Channel channel) {
        this.adapter = channelAdapter;
        this.channel = channel;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.adapter.fragment.onChannelSelected(this.channel);
        return true;
    }
}
