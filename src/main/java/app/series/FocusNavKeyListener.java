/*
 * Keeps D-pad focus moving along the player's control row, and the int given at construction picks
 * one of three neighbour tables: 0, 1 or anything else. In every table a key-down of Up focuses
 * the progress seek bar and Down is consumed without moving focus. Left and Right focus the
 * neighbour named in that table, or are consumed where the row ends. Key-up events and keys other
 * than the four directions return false and get default handling.
 */
package app.series;

import android.view.KeyEvent;
import android.view.View;

import com.melverio.series.EpisodePlayerActivity;

import java.net.CookieManager;

public final class FocusNavKeyListener implements View.OnKeyListener {
    /**
     * Any value other than 0 and 1 uses the default table.
     */
    public final int mode;
    public final EpisodePlayerActivity activity;

    public FocusNavKeyListener(EpisodePlayerActivity episodePlayerActivity, int i) {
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
                // Acting only on ACTION_DOWN gives one move per press, and the paired key-up
                // returns false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            View view = episodePlayerActivity.progressSeekBar;
                            // A null view is skipped, but the event is still consumed, so focus
                            // stays on this control instead of the platform picking a neighbour.
                            if (view != null) {
                                view.requestFocus();
                            }
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            return true;
                        // Mode 0 leads Left to speedDownButton and Right to subtitleDisplayView.
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            View view2 = episodePlayerActivity.speedDownButton;
                            if (view2 != null) {
                                view2.requestFocus();
                            }
                            return true;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            View view3 = episodePlayerActivity.subtitleDisplayView;
                            if (view3 != null) {
                                view3.requestFocus();
                            }
                            return true;
                    }
                }
                return false;
            case 1:
                CookieManager cookieManager2 = EpisodePlayerActivity.cookieManager;
                episodePlayerActivity.getClass();
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            View view4 = episodePlayerActivity.progressSeekBar;
                            if (view4 != null) {
                                view4.requestFocus();
                            }
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            return true;
                        // Mode 1 leads Left to speedUpButton and Right to subtitleSettingsButton.
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            View view5 = episodePlayerActivity.speedUpButton;
                            if (view5 != null) {
                                view5.requestFocus();
                            }
                            return true;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            View view6 = episodePlayerActivity.subtitleSettingsButton;
                            if (view6 != null) {
                                view6.requestFocus();
                            }
                            return true;
                    }
                }
                return false;
            default:
                CookieManager cookieManager3 = EpisodePlayerActivity.cookieManager;
                episodePlayerActivity.getClass();
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            View view7 = episodePlayerActivity.progressSeekBar;
                            if (view7 != null) {
                                view7.requestFocus();
                            }
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        // Right is consumed with no target, which makes this control the
                        // right-hand end of the row, while Left returns to fitFillButton.
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            return true;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            View view8 = episodePlayerActivity.fitFillButton;
                            if (view8 != null) {
                                view8.requestFocus();
                            }
                            return true;
                    }
                }
                return false;
        }
    }
}
