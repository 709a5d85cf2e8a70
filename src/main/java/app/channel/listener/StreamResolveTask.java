/*
 * Probes a channel's stream address over HTTP and hands every outcome to the UI thread through
 * runOnUiThread. A 301 or 302 plays the redirect target, and a 200 plays the address as given.
 * Other codes and a redirect without a target show toasts, and an exception shows a connection
 * error. Playback starts only if the channel the probe was made for is still current when the
 * result arrives.
 */
package app.channel.listener;

import android.net.Uri;

import app.network.HttpUtils;
import com.melverio.channel.ChannelPlayerActivityNew;
import android.widget.Toast;

public final class StreamResolveTask implements Runnable {
    public final ChannelPlayerActivityNew activity;
    public final Uri uri;
    public final String requestHeader;
    public final String accessToken;
    public final String streamLabel;

    public StreamResolveTask(ChannelPlayerActivityNew channelPlayerActivityNew, Uri uri, String str, String str2, String str3) {
        this.activity = channelPlayerActivityNew;
        this.uri = uri;
        this.requestHeader = str;
        this.accessToken = str2;
        this.streamLabel = str3;
    }

    @Override
    public final void run() {
        Uri uri = this.uri;
        String str = this.requestHeader;
        String str2 = this.accessToken;
        int i = ChannelPlayerActivityNew.DEFAULT_INDEX;
        ChannelPlayerActivityNew channelPlayerActivityNew = this.activity;
        channelPlayerActivityNew.getClass();
        try {
            // The token is sent with a "Bearer " prefix alongside the given request header.
            HttpUtils.ProbeResponse probeLocation = HttpUtils.probeLocation(uri.toString(), str, "Bearer " + str2, 0);
            int i2 = probeLocation.code;
            String str3 = this.streamLabel;
            if (i2 == 302 || i2 == 301) {
                // follow the redirect target
                String str4 = probeLocation.location;
                // A redirect with a null or empty target shows "Stream not available" through
                // PlayerStartTask's mode 2.
                if (str4 == null || str4.isEmpty()) {
                    channelPlayerActivityNew.runOnUiThread(new PlayerStartTask(channelPlayerActivityNew, 2));
                    return;
                } else {
                    channelPlayerActivityNew.runOnUiThread(() -> playIfCurrent(Uri.parse(str4)));
                    return;
                }
            } else if (i2 == 200) {
                channelPlayerActivityNew.runOnUiThread(() -> playIfCurrent(uri));
                return;
            } else {
                // Any other status, such as 404, shows "Stream not available (HTTP 404)" unless
                // the activity is closing.
                channelPlayerActivityNew.runOnUiThread(() -> {
                    if (!(channelPlayerActivityNew.isFinishing() || channelPlayerActivityNew.isDestroyed())) {
                        Toast.makeText(channelPlayerActivityNew, "Stream not available (HTTP " + i2 + ")", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
        } catch (Exception e) {
            e.getMessage();
            // Any exception from the probe, such as a network failure, ends in the "Connection
            // error" toast of ViewHideTask's mode 1.
            channelPlayerActivityNew.runOnUiThread(new ViewHideTask(channelPlayerActivityNew, 1));
        }
    }

    /** Plays the resolved stream only while the channel it was resolved for is still current. */
    public final void playIfCurrent(Uri resolved) {
        if (activity.currentChannel != null && activity.currentChannel.getId().equals(streamLabel)) {
            activity.playUri(resolved);
        }
    }
}
