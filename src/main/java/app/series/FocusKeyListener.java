package app.series;

import android.view.KeyEvent;
import android.view.View;

import com.melverio.series.EpisodePlayerActivity;

import java.net.CookieManager;

/**
 * These are D-pad focus rules for three controls, and mode picks the control. Keycodes are
 * Android's: 19 up, 20 down, 21 left, 22 right. Only ACTION_DOWN (0) is handled. Key-up and other
 * keys return false and go to default handling.
 */
public final class FocusKeyListener implements View.OnKeyListener {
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
                if (event.getAction() == 0) {
                    switch (keyCode) {
                        // Up, left and right are consumed with no action, so focus cannot leave
                        // this view sideways or upward.
                        case 19:
                        case 21:
                        case 22:
                            return true;
                        case 20:
                            // Down brings the controller up before focusing the seek bar, so the
                            // target is on screen.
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
                if (event.getAction() == 0) {
                    switch (keyCode) {
                        // Returning true even when the target view is null keeps the framework
                        // from moving focus on its own.
                        case 19:
                            View view3 = episodePlayerActivity.progressSeekBar;
                            if (view3 != null) {
                                view3.requestFocus();
                            }
                            return true;
                        case 20:
                            return true;
                        case 21:
                            View view4 = episodePlayerActivity.playPauseButton;
                            if (view4 != null) {
                                view4.requestFocus();
                            }
                            return true;
                        case 22:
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
                if (event.getAction() == 0) {
                    switch (keyCode) {
                        case 19:
                            if (episodePlayerActivity.progressSeekBar != null) {
                                episodePlayerActivity.progressSeekBar.requestFocus();
                            }
                            return true;
                        case 20:
                            return true;
                        case 21:
                            // Left goes to the subtitle settings button.
                            if (episodePlayerActivity.subtitleSettingsButton != null) {
                                episodePlayerActivity.subtitleSettingsButton.requestFocus();
                            }
                            return true;
                        case 22:
                            // Right prefers the next-episode container, then the next button, and
                            // only takes one if it is visible. If neither is visible, the key is
                            // still consumed and focus stays here.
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
