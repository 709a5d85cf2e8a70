/*
 * Seeks the player while the user drags the seek bar; the touch start and stop callbacks do
 * nothing.
 */
package app.handlers;

import android.widget.SeekBar;

import com.melverio.PlayerActivity;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final PlayerActivity activity;

    public SeekBarListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Only user drags seek; setProgress calls made in code arrive with fromUser false and do
        // not seek.
        if (z) {
            PlayerActivity playerActivity = this.activity;
            if (playerActivity.player != null) {
                long duration = playerActivity.player.getDuration();
                // An unknown or zero duration skips the seek; e.g. progress 250 on a 120000 ms
                // duration seeks to 30000 ms, using long math so the product does not overflow.
                if (duration > 0) {
                    // Progress is measured in thousandths of the duration
                    playerActivity.player.seekTo((((long) i) * duration) / 1000);
                }
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
