/*
 * Handles D-pad keys for two player views, and the int given at construction chooses between them.
 * Mode 0 is a plain focus table. Any other mode makes Left and Right into seeks that speed up with
 * repeated presses, Centre or Enter into play/pause, Down into a move to the play/pause button,
 * and Up into a move to the skip-intro prompt when it is visible. The growing seek keeps its step
 * and last press time in the activity's seekIncrementMs and pendingSeekMs fields, so these carry
 * over between events.
 */
package app.series;

import android.view.KeyEvent;
import android.view.View;

import com.melverio.series.EpisodePlayerActivity;

import java.net.CookieManager;

public final class SeekKeyListener implements View.OnKeyListener {
    /**
     * 0 selects the focus table, and any other value selects the seek handler.
     */
    public final int mode;
    public final EpisodePlayerActivity activity;

    public SeekKeyListener(EpisodePlayerActivity episodePlayerActivity, int i) {
        this.mode = i;
        this.activity = episodePlayerActivity;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        EpisodePlayerActivity episodePlayerActivity = this.activity;
        switch (this.mode) {
            case 0:
                CookieManager cookieManager = EpisodePlayerActivity.cookieManager;
                episodePlayerActivity.getClass();
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            View view = episodePlayerActivity.progressSeekBar;
                            if (view != null) {
                                view.requestFocus();
                            }
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            return true;
                        // Right leads to the play/pause button, while Left and Down are consumed
                        // with no target.
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            View view2 = episodePlayerActivity.playPauseButton;
                            if (view2 != null) {
                                view2.requestFocus();
                            }
                            return true;
                    }
                }
                return false;
            default:
                CookieManager cookieManager2 = EpisodePlayerActivity.cookieManager;
                episodePlayerActivity.getClass();
                // Down is consumed on both press and release, but focus moves only on the press.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        View view3 = episodePlayerActivity.playPauseButton;
                        if (view3 != null) {
                            view3.requestFocus();
                        }
                    }
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && episodePlayerActivity.player != null) {
                        long curPos = episodePlayerActivity.player.getCurrentPosition();
                        long duration = episodePlayerActivity.player.getDuration();
                        final long now = System.currentTimeMillis();
                        // Presses less than 500 ms apart grow the step by 10 s, up to 120 s, and a
                        // slower press resets it to 10 s. For example, three quick presses seek
                        // 10, then 20, then 30 seconds.
                        if (now - episodePlayerActivity.pendingSeekMs < 500L) {
                            episodePlayerActivity.seekIncrementMs = Math.min(episodePlayerActivity.seekIncrementMs + 10000, 120000);
                        } else {
                            episodePlayerActivity.seekIncrementMs = 10000; // Reset to 10s
                        }
                        // The press time is stored after the comparison, so the next press is
                        // measured against this one.
                        episodePlayerActivity.pendingSeekMs = now;

                        int seekSeconds = episodePlayerActivity.seekIncrementMs / 1000;
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            // Rewind stops at 0 and fast-forward stops at the duration when it is known.
                            curPos = Math.max(0, curPos - episodePlayerActivity.seekIncrementMs);
                            // For example, 5000 ms rewound by a 10000 ms step seeks to 0.
                            episodePlayerActivity.player.seekTo(curPos);
                            long newPos = curPos / 1000;
                        } else {
                            // For example, position 50000 with a 20000 step and a 60000 ms
                            // duration lands at 60000, and with a negative duration it lands at
                            // 70000.
                            curPos = duration < 0 ? curPos + episodePlayerActivity.seekIncrementMs : Math.min(duration, curPos + episodePlayerActivity.seekIncrementMs);
                            episodePlayerActivity.player.seekTo(curPos);
                            long newPos = curPos / 1000;
                        }
                        // The seek bar is refreshed at once instead of waiting for the next
                        // progress tick.
                        episodePlayerActivity.updateSeekBar();
                    }
                    // Left and Right are consumed on press and release, even with no player, so
                    // focus never leaves this view sideways.
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        episodePlayerActivity.togglePlayPause();
                    }
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // Up moves focus only when the skip-intro prompt is visible, and otherwise it
                    // is swallowed.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && episodePlayerActivity.skipIntroContainer != null && episodePlayerActivity.skipIntroContainer.getVisibility() == View.VISIBLE) {
                        episodePlayerActivity.skipIntroContainer.requestFocus();
                    }
                    return true;
                }
                // Every other key, including Back, is left to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return false;
                }
                return true;
        }
    }
}
