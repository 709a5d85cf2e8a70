/*
 * Seeks the activity's player when the user moves the progress seek bar, treating progress as
 * thousandths of the duration.
 */
package app.series;

import android.widget.SeekBar;

import com.melverio.series.EpisodePlayerActivity;

public final class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final EpisodePlayerActivity activity;

    public ProgressSeekBarListener(EpisodePlayerActivity episodePlayerActivity) {
        this.activity = episodePlayerActivity;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        EpisodePlayerActivity episodePlayerActivity = this.activity;
        // Progress changes made from code are ignored, so only user moves cause a seek, and only
        // when a player exists.
        if (fromUser && episodePlayerActivity.player != null) {
            long duration = episodePlayerActivity.player.getDuration();
            if (duration > 0) {
                // This assumes a bar range of 0 to 1000: progress 250 with a 3600000 ms duration
                // gives 900000 ms. Progress is widened to long before the multiply.
                long seekTo = (progress * duration) / 1000;
                episodePlayerActivity.player.seekTo(seekTo);
            }
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
