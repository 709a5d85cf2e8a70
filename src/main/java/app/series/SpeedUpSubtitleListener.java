/*
 * Handles two buttons by mode: 0 raises playback speed in steps of 0.25 up to 2.0, and any other
 * value opens the subtitle picker over the activity's subtitle list. The picker's choice goes to
 * SubtitleSelectionListener.
 */
package app.series;

import android.view.View;
import android.widget.Toast;

import com.google.android.exoplayer2.PlaybackParameters;
import com.melverio.series.EpisodePlayerActivity;

import app.subtitle.SubtitleDialog;

public final class SpeedUpSubtitleListener implements View.OnClickListener {
    public final int mode;
    public final EpisodePlayerActivity activity;

    public SpeedUpSubtitleListener(EpisodePlayerActivity episodePlayerActivity, int i) {
        this.mode = i;
        this.activity = episodePlayerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        EpisodePlayerActivity episodePlayerActivity = this.activity;
        switch (this.mode) {
            case 0:
                // This acts only below 2.0: 1.75 becomes 2.0, and a click at 2.0 does nothing.
                // Math.min caps the result.
                if (episodePlayerActivity.player != null && episodePlayerActivity.playbackSpeed < 2.0f) {
                    episodePlayerActivity.playbackSpeed += 0.25f;
                    episodePlayerActivity.playbackSpeed = Math.min(episodePlayerActivity.playbackSpeed, 2.0f);
                    if (episodePlayerActivity.player != null) {
                        PlaybackParameters playbackParams = new PlaybackParameters(episodePlayerActivity.playbackSpeed);
                        episodePlayerActivity.player.setPlaybackParameters(playbackParams);
                        episodePlayerActivity.updateSpeedLabel();
                    }
                    return;
                }
                return;
            default:
                // A null or empty list shows a short toast instead of opening an empty dialog.
                if (episodePlayerActivity.subtitles == null || episodePlayerActivity.subtitles.size() <= 0) {
                    Toast.makeText(episodePlayerActivity, "No subtitles available", Toast.LENGTH_SHORT).show();
                    return;
                }
                SubtitleDialog subtitleDialog = new SubtitleDialog();
                final EpisodePlayerActivity controller = episodePlayerActivity;
                // The listener and the list are set before show, and the dialog is handed the
                // activity's own list, so the position it reports indexes that same list.
                subtitleDialog.listener = new SubtitleSelectionListener(controller);
                subtitleDialog.subtitles = episodePlayerActivity.subtitles;
                subtitleDialog.show(episodePlayerActivity.getSupportFragmentManager(), "fragment_subtitle");
                return;
        }
    }
}
