/*
 * On each connectivity-change broadcast, decides whether the device is online. When online with a
 * pending load and a current channel, it replays that channel's URL once. When offline, it marks a
 * load as pending, using the same activity fields as ChannelNetworkCallback.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import com.melverio.channel.ChannelHomeActivity;

/* BroadcastReceiver for API < 21 — fires on connectivity change */
public final class ConnectivityReceiver extends BroadcastReceiver {
    public final ConnectivityMonitor monitor;

    public ConnectivityReceiver(ConnectivityMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected;

        // The monitor registers this receiver only below Lollipop, so the first branch is the one
        // normally taken. The other branch checks the active network for the internet capability.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager cm = (ConnectivityManager)
                    monitor.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // A network that is still connecting counts as online here, so a replay can begin
            // before the link is fully up.
            connected = ni != null && ni.isConnectedOrConnecting();
        } else {
            ConnectivityManager cm = monitor.connectivityManager;
            Network network = cm.getActiveNetwork();
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            connected = caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }

        if (connected) {
            ChannelHomeActivity activity = ((ChannelHomeActivity.ConnectivityHandler) monitor.listener).outer;

            boolean hasChannel = activity.currentChannel != null;

            if (hasChannel && activity.hasPendingLoad) {
                Uri uri = Uri.parse(activity.currentChannel.getUrl());
                activity.playUri(uri);
                activity.hasPendingLoad = false;
            }

        } else {
            ((ChannelHomeActivity.ConnectivityHandler) monitor.listener).outer.hasPendingLoad = true;
        }
    }
}
