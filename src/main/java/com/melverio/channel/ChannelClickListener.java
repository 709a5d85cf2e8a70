/*
 * Callback for a tapped channel, with its position, and for a long-pressed channel.
 */
package com.melverio.channel;

import com.melverio.model.Channel;

public interface ChannelClickListener {
    void handleChannelClick(Channel channel, int clickedChannelPosition);
    void handleChannelLongClick(Channel channel);
}
