/*
 * Handles two buttons by mode: 0 lowers playback speed in steps of 0.25 down to 0.25, and any
 * other value toggles play and pause.
 */
package app.series;

import android.view.View;

import com.google.android.exoplayer2.PlaybackParameters;
import com.melverio.series.EpisodePlayerActivity;

import java.net.CookieManager;

public final class SpeedDownListener implements View.OnClickListener {
    public final int mode;
    public final EpisodePlayerActivity activity;

    public SpeedDownListener(EpisodePlayerActivity episodePlayerActivity, int i) {
        this.mode = i;
        this.activity = episodePlayerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        EpisodePlayerActivity episodePlayerActivity = this.activity;
        switch (this.mode) {
            case 0:
                // This needs a player and a speed above 0.25: 1.0 becomes 0.75, and a click at
                // 0.25 does nothing. Math.max keeps the result at or above the floor.
                if (episodePlayerActivity.player != null && episodePlayerActivity.playbackSpeed > 0.25f) {
                    episodePlayerActivity.playbackSpeed -= 0.25f;
                    episodePlayerActivity.playbackSpeed = Math.max(episodePlayerActivity.playbackSpeed, 0.25f);
                    if (episodePlayerActivity.player != null) {
                        PlaybackParameters playbackParams = new PlaybackParameters(episodePlayerActivity.playbackSpeed);
                        // Only speed is passed, so pitch keeps the PlaybackParameters default, and
                        // the label is updated after the player.
                        episodePlayerActivity.player.setPlaybackParameters(playbackParams);
                        episodePlayerActivity.updateSpeedLabel();
                    }
                    return;
                }
                return;
            default:
                CookieManager cookieManager = EpisodePlayerActivity.cookieManager;
                episodePlayerActivity.togglePlayPause();
                return;
        }
    }
}
