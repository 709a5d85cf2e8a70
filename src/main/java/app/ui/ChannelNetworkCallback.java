/*
 * Resumes playback on the channel home activity after a network loss. onLost marks a load as
 * pending, and the next onAvailable replays the current channel's URL once and clears the mark. It
 * reaches the activity through the monitor's listener, which must be the activity's
 * ConnectivityHandler.
 */
package app.ui;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;

import com.melverio.channel.ChannelHomeActivity;

/* NetworkCallback for API 21+ — fires when network becomes available */
public final class ChannelNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final ConnectivityMonitor monitor;

    public ChannelNetworkCallback(ConnectivityMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        ChannelHomeActivity activity = ((ChannelHomeActivity.ConnectivityHandler) monitor.listener).outer;

        boolean hasChannel = activity.currentChannel != null;

        // With no current channel, nothing is replayed and the pending mark stays set until a
        // later availability event.
        if (hasChannel && activity.hasPendingLoad) {
            Uri uri = Uri.parse(activity.currentChannel.getUrl());
            activity.playUri(uri);
            activity.hasPendingLoad = false;
        }

    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        // Replayed in onAvailable once the network is back.
        ((ChannelHomeActivity.ConnectivityHandler) monitor.listener).outer.hasPendingLoad = true;
    }
}
