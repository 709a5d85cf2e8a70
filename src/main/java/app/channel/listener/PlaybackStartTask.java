package app.channel.listener;

import android.net.Uri;

import com.melverio.BaseActivity;
import com.melverio.channel.ChannelHomeActivity;
import com.melverio.radio.RadioPlayerActivity;

import app.network.HttpUtils;

/**
 * Probes a stream URL off the UI thread, then posts the result to the UI thread. Kind 0 requires a
 * ChannelHomeActivity; any other kind requires a RadioPlayerActivity, or the cast throws
 * ClassCastException.
 */
public final class PlaybackStartTask implements Runnable {
    public final int kind;
    public final BaseActivity activity;
    public final Uri uri;
    public final String referer;
    public final String authorization;
    public final String title;

    public PlaybackStartTask(BaseActivity activity, Uri uri, String referer, String authorization, String title, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.uri = uri;
        this.referer = referer;
        this.authorization = authorization;
        this.title = title;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        BaseActivity baseActivity = this.activity;
        String authorization = this.authorization;
        Uri originalUri = this.uri;
        switch (kind) {
            case 0: {
                ChannelHomeActivity home = (ChannelHomeActivity) baseActivity;
                String referer = this.referer;
                String title = this.title;
                try {
                    // The channel path sends the token with a "Bearer " prefix, while the radio
                    // path sends it unchanged.
                    HttpUtils.ProbeResponse probe = HttpUtils.probeLocation(originalUri.toString(), referer, "Bearer " + authorization, 0);
                    int status = probe.code;
                    // Only 301 and 302 are followed here. A 200 plays the original URL, and any
                    // other status, including 303 or 307, reports that status as an error.
                    if (status != 302 && status != 301) {
                        if (status == 200) {
                            home.runOnUiThread(new ChannelPlaybackTask(home, title, originalUri, referer));
                        } else {
                            home.runOnUiThread(new StreamErrorTask(status, 0, home));
                        }
                    } else {
                        String location = probe.location;
                        // A redirect without a Location header cannot be followed, so it ends in
                        // the "Stream not available" message.
                        if (location != null && !location.isEmpty()) {
                            Uri redirectUri = Uri.parse(location);
                            home.runOnUiThread(new com.google.android.exoplayer2.source.q(home, title, redirectUri, referer, 1));
                        } else {
                            home.runOnUiThread(new StreamFocusTask(home, 1));
                        }
                    }
                } catch (Exception e2) {
                    e2.getMessage();
                    home.runOnUiThread(new ConnectionErrorTask(home, 1));
                }
                return;
            }
            default: {
                RadioPlayerActivity radioPlayer = (RadioPlayerActivity) baseActivity;
                Uri uriToUse = originalUri;
                String userAgent = this.referer;
                String title = this.title;

                try {

                    HttpUtils.ProbeResponse probe = HttpUtils.probeLocation(uriToUse.toString(), userAgent, authorization, 0);
                    int status = probe.code;
                    String location = probe.location;
                    uriToUse.toString();

                    // The radio path accepts all five redirect codes. It follows only one hop and
                    // plays the target without probing it again.
                    if (status == 301 || status == 302 || status == 303 || status == 307 || status == 308) {
                        if (location != null && !location.isEmpty()) {
                            uriToUse = Uri.parse(location);
                        } else {
                            radioPlayer.runOnUiThread(new androidx.emoji2.text.l_2(radioPlayer, 10));
                            return;
                        }
                    } else if (status != 200) {
                        radioPlayer.runOnUiThread(new androidx.emoji2.text.l_2(radioPlayer, 10));
                        return;
                    }


                    Uri finalUri = uriToUse;
                    radioPlayer.runOnUiThread(new com.google.android.exoplayer2.drm.j_2(radioPlayer, title, finalUri, 2));

                } catch (Exception e) {
                    e.getMessage();
                    radioPlayer.runOnUiThread(new androidx.emoji2.text.l_2(radioPlayer, 10));
                }
                return;
            }
        }
    }
}
