/*
 * Mode 0 is the only table whose way out leads downward: there Down shows the controller and then
 * goes to the seek bar. The other two tables send Up to the seek bar and Left or Right to fixed
 * neighbours. Each table reads the activity's view fields at key time, so views bound after the
 * listener is built are still found.
 */
package app.series;

import android.view.KeyEvent;
import android.view.View;

import com.melverio.series.EpisodePlayerActivity;

import java.net.CookieManager;

/**
 * These are D-pad focus rules for three controls, and mode picks the control. Only ACTION_DOWN is
 * handled. Key-up and other keys return false and go to default handling.
 */
public final class FocusKeyListener implements View.OnKeyListener {
    /**
     * Values other than 0 and 1 share the default table.
     */
    public final int mode;
    public final EpisodePlayerActivity activity;

    public FocusKeyListener(EpisodePlayerActivity episodePlayerActivity, int i) {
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
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Up, Left and Right are swallowed, so the only way to leave this
                            // control is Down.
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // The controller is shown even when the seek bar is null, and the key
                            // is consumed either way.
                            episodePlayerActivity.playerView.showController();
                            View view2 = episodePlayerActivity.progressSeekBar;
                            if (view2 != null) {
                                view2.requestFocus();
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
                            View view3 = episodePlayerActivity.progressSeekBar;
                            if (view3 != null) {
                                view3.requestFocus();
                            }
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            return true;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // Mode 1 links playPauseButton on the left and speedDownButton on the
                            // right.
                            View view4 = episodePlayerActivity.playPauseButton;
                            if (view4 != null) {
                                view4.requestFocus();
                            }
                            return true;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            View view5 = episodePlayerActivity.speedDownButton;
                            if (view5 != null) {
                                view5.requestFocus();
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
                            if (episodePlayerActivity.progressSeekBar != null) {
                                episodePlayerActivity.progressSeekBar.requestFocus();
                            }
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            return true;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // In the default table Left leads to subtitleSettingsButton and Up to
                            // the seek bar.
                            if (episodePlayerActivity.subtitleSettingsButton != null) {
                                episodePlayerActivity.subtitleSettingsButton.requestFocus();
                            }
                            return true;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Right prefers the next-episode container when it is visible and
                            // otherwise tries the next-episode button when that is visible. If
                            // neither is visible, the key is still consumed and focus stays put.
                            if (episodePlayerActivity.nextEpisodeContainer != null && episodePlayerActivity.nextEpisodeContainer.getVisibility() == View.VISIBLE) {
                                episodePlayerActivity.nextEpisodeContainer.requestFocus();
                                return true;
                            } else if (episodePlayerActivity.nextEpisodeButton != null && episodePlayerActivity.nextEpisodeButton.getVisibility() == View.VISIBLE) {
                                episodePlayerActivity.nextEpisodeButton.requestFocus();
                            }
                            return true;
                    }
                }
                return false;
        }
    }
}
