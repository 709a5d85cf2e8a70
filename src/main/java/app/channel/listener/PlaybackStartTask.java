/*
 * Runnable that probes a stream URL with HttpUtils.probeLocation on whatever thread calls run, and
 * posts every UI effect through runOnUiThread. Kind 0 serves the channel home activity. It sends a
 * Bearer authorization, follows only 301 and 302, prepares the media on 200, and uses toasts for
 * other codes, for a redirect without a location and for exceptions. Any other kind serves the
 * radio player. There the referer field is used as the user agent, and 301, 302, 303, 307 and 308
 * are followed before the resolved URI is played as a progressive source.
 */
package app.channel.listener;

import android.net.Uri;

import com.melverio.BaseActivity;
import com.melverio.channel.ChannelHomeActivity;
import com.melverio.radio.RadioPlayerActivity;

import android.widget.Toast;
import app.network.HttpUtils;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.melverio.R;

public final class PlaybackStartTask implements Runnable {
    public final int kind;
    public final BaseActivity activity;
    public final Uri uri;
    public final String referer;
    public final String authorization;
    public final String title;

    /**
     * Kind decides which activity type is required and what referer means: kind 0 needs a
     * ChannelHomeActivity and any other kind a RadioPlayerActivity, or the cast in run fails.
     */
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
                    HttpUtils.ProbeResponse probe = HttpUtils.probeLocation(originalUri.toString(), referer, "Bearer " + authorization, 0);
                    int status = probe.code;
                    // Example: 302 with a Location prepares the media at that location, 200
                    // prepares the original URI, and 404 shows "Stream error 404".
                    if (status != 302 && status != 301) {
                        if (status == 200) {
                            home.runOnUiThread(() -> home.prepareMedia(originalUri, referer));
                        } else {
                            home.runOnUiThread(() -> Toast.makeText(home, "Stream error " + status, Toast.LENGTH_SHORT).show());
                        }
                    } else {
                        String location = probe.location;
                        if (location != null && !location.isEmpty()) {
                            Uri redirectUri = Uri.parse(location);
                            home.runOnUiThread(() -> home.prepareMedia(redirectUri, referer));
                        } else {
                            // A redirect without a location uses StreamFocusTask kind 1, which
                            // shows the stream-not-available toast.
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

                    // Unlike kind 0, the authorization is passed as given, without a Bearer
                    // prefix.
                    HttpUtils.ProbeResponse probe = HttpUtils.probeLocation(uriToUse.toString(), userAgent, authorization, 0);
                    int status = probe.code;
                    String location = probe.location;
                    uriToUse.toString();

                    // Only one redirect is followed, and the location is played without being
                    // probed again.
                    if (status == 301 || status == 302 || status == 303 || status == 307 || status == 308) {
                        if (location != null && !location.isEmpty()) {
                            uriToUse = Uri.parse(location);
                        } else {
                            radioPlayer.runOnUiThread(() -> showUnsupported(radioPlayer));
                            return;
                        }
                    } else if (status != 200) {
                        radioPlayer.runOnUiThread(() -> showUnsupported(radioPlayer));
                        return;
                    }
                    Uri finalUri = uriToUse;
                    // The title field carries the station id in this branch. The result is dropped
                    // when the player is gone or currentIndex now points at another station.
                    radioPlayer.runOnUiThread(() -> {
                        // Plays only while the probed station is still the current one.
                        if (radioPlayer.player != null && title != null && title.equals(radioPlayer.stations.get(radioPlayer.currentIndex).getId())) {
                            radioPlayer.player.setMediaSource(new ProgressiveMediaSource.Factory(radioPlayer.dataSourceFactory)
                                    .createMediaSource(MediaItem.fromUri(finalUri)));
                            radioPlayer.player.prepare();
                        }
                    });
                } catch (Exception e) {
                    e.getMessage();
                    radioPlayer.runOnUiThread(() -> showUnsupported(radioPlayer));
                }
                return;
            }
        }
    }

    /** The station's stream could not be opened. */
    public static void showUnsupported(RadioPlayerActivity radioPlayer) {
        // The toast is skipped once the activity is finishing or destroyed, because this callback
        // may run after the activity is gone.
        if (!(radioPlayer.isFinishing() || radioPlayer.isDestroyed())) {
            Toast.makeText(radioPlayer, R.string.radio_stream_unsupported, Toast.LENGTH_LONG).show();
        }
    }
}
