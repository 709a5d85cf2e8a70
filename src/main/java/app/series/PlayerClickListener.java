/*
 * Handles three player buttons chosen by the constructor's int: 0 skips the intro, 1 jumps 30
 * seconds forward, and any other value toggles fit mode and saves the choice.
 */
package app.series;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.melverio.series.EpisodePlayerActivity;

public final class PlayerClickListener implements View.OnClickListener {
    public final int mode;
    public final EpisodePlayerActivity activity;

    public PlayerClickListener(EpisodePlayerActivity episodePlayerActivity, int i) {
        this.mode = i;
        this.activity = episodePlayerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                if (this.activity.player != null && this.activity.episodes != null && this.activity.episodePosition < this.activity.episodes.size()) {
                    // The window end in seconds becomes milliseconds, so 90.5 s gives 90500. An
                    // end of 0 or less leaves the position alone.
                    final long endMs = (long) (this.activity.episodes.get(this.activity.episodePosition).getSkipEndSeconds() * 1000);
                    if (endMs > 0) {
                        this.activity.player.seekTo(endMs);
                    }
                }
                // The prompt is hidden even when there is no player. Setting resumeShown to true
                // keeps the progress task from showing the prompt again until playback goes back
                // before the window start.
                this.activity.skipIntroContainer.setVisibility(View.GONE);
                this.activity.nextShown = false;
                this.activity.resumeShown = true;
                if (this.activity.playPauseButton != null) {
                    this.activity.playPauseButton.requestFocus();
                    return;
                }
                return;
            case 1:
                if (this.activity.player != null) {
                    long curPos = this.activity.player.getCurrentPosition();
                    long duration = this.activity.player.getDuration();
                    // This jumps 30 s forward but never past getDuration() when it is known.
                    curPos = duration < 0 ? curPos + 30000L : Math.min(curPos + 30000L, duration);
                    // For example, a position of 1190000 ms with a 1200000 ms duration lands on
                    // 1200000.
                    this.activity.player.seekTo(curPos);
                    return;
                }
                return;
            default:
                this.activity.fitMode = !this.activity.fitMode;
                // The flag is flipped before updateResizeMode so the view uses the new value. It
                // is then saved as fit_mode in player_prefs, and apply writes it in the
                // background.
                this.activity.updateResizeMode();
                SharedPreferences prefs = this.activity.getSharedPreferences("player_prefs", Context.MODE_PRIVATE);
                prefs.edit().putBoolean("fit_mode", this.activity.fitMode).apply();
                return;
        }
    }
}
