/*
 * Callback contract for channel selection and per-channel actions.
 */
package app.channel.listener;

import com.melverio.model.Channel;

public interface ChannelActionCallback {
    void onChannelSelected(Channel channel);

    void onChannelAction(Channel channel, int action);
}
