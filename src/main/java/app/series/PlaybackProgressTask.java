/*
 * Refreshes the seek bar and the play/pause icons every 500 ms on the activity's main handler, and
 * shows or hides the skip-intro prompt. Each run reposts itself at the end, so the loop goes on
 * while mainHandler is non-null and ends after the current run once it is null. The flags
 * resumeShown and nextShown are shared with the skip click and the episode switch, and they stop
 * the prompt from being raised twice in one pass through the intro.
 */
package app.series;

import android.os.Handler;
import android.view.View;

import com.melverio.model.Episode;
import com.melverio.series.EpisodePlayerActivity;

import java.net.CookieManager;

public final class PlaybackProgressTask implements Runnable {
    public final EpisodePlayerActivity activity;

    public PlaybackProgressTask(EpisodePlayerActivity episodePlayerActivity) {
        this.activity = episodePlayerActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CookieManager cookieManager = EpisodePlayerActivity.cookieManager;
        EpisodePlayerActivity episodePlayerActivity = this.activity;
        episodePlayerActivity.updateSeekBar();
        episodePlayerActivity.updatePlayPauseIcons();
        // The bounds check guards the list lookup, and the skip window comes from the list entry,
        // not from currentEpisode.
        if (episodePlayerActivity.player != null && episodePlayerActivity.episodes != null && episodePlayerActivity.episodePosition < episodePlayerActivity.episodes.size()) {
            Episode currentEpisode = episodePlayerActivity.episodes.get(episodePlayerActivity.episodePosition);
            double startSec = currentEpisode.getSkipStartSeconds();
            double endSec = currentEpisode.getSkipEndSeconds();
            // The window counts only when both bounds are positive and the end comes after the
            // start. For example, start 30 with end 90 qualifies, but start 0, or start 30 with
            // end 20, does not.
            if (!(startSec <= 0) && !(endSec <= 0) && !(endSec <= startSec)) {
                // The player position in milliseconds becomes seconds as a double, so 2500 ms
                // gives 2.5 and compares with the fractional bounds.
                double curSec = episodePlayerActivity.player.getCurrentPosition() / 1000.0;
                if (episodePlayerActivity.resumeShown && curSec < startSec) {
                    // User has seeked back before intro; reset resumeShown
                    episodePlayerActivity.resumeShown = false;
                }
                // Inside the window from start up to but not including end, and not yet dismissed,
                // the prompt is shown once. nextShown stops later ticks from taking focus again.
                if (!episodePlayerActivity.resumeShown && curSec >= startSec && curSec < endSec) {
                    // Show skip button
                    if (!episodePlayerActivity.nextShown) {
                        if (episodePlayerActivity.skipIntroContainer != null) {
                            episodePlayerActivity.skipIntroContainer.setVisibility(View.VISIBLE);
                            episodePlayerActivity.nextShown = true;
                            episodePlayerActivity.skipIntroContainer.requestFocus();
                            episodePlayerActivity.playerView.showController();
                        }
                    }
                } else if (episodePlayerActivity.nextShown) {
                    // Hide skip button
                    if (episodePlayerActivity.skipIntroContainer != null) {
                        // Reached when playback leaves the window, or when resumeShown is set
                        // while the prompt is still up.
                        episodePlayerActivity.skipIntroContainer.setVisibility(View.GONE);
                        episodePlayerActivity.nextShown = false;
                    }
                }
            }
        }
        Handler handler = episodePlayerActivity.mainHandler;
        if (handler != null) {
            // Because the delay is 500 ms, entering the window is noticed within about half a
            // second.
            handler.postDelayed(this, 500);
        }
    }
}
