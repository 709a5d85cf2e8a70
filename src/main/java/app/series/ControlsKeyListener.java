/*
 * Moves focus between player controls when a D-pad key is pressed, and the int given at
 * construction picks one of two rule tables. In both tables Up goes to the progress seek bar when
 * it exists and Down is consumed without moving focus. Left and Right either jump to a fixed
 * neighbouring control or are consumed where the table has no neighbour. Key-up events and keys
 * other than the four directions return false, so the platform handles them.
 */
package app.series;

import android.view.KeyEvent;
import android.view.View;

import com.melverio.series.EpisodePlayerActivity;

import java.net.CookieManager;

public final class ControlsKeyListener implements View.OnKeyListener {
    /**
     * Selects the rule table: 0 uses the first one, and any other value falls to the default
     * table, so the value is never range-checked.
     */
    public final int mode;
    public final EpisodePlayerActivity activity;

    public ControlsKeyListener(EpisodePlayerActivity episodePlayerActivity, int i) {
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
                // Only the press is acted on, so each down event moves focus once, and the
                // matching key-up reaches the return false below.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            View view = episodePlayerActivity.progressSeekBar;
                            // A null view means that control is not bound, but the key is still
                            // consumed, so focus stays where it is instead of the platform
                            // searching for a neighbour.
                            if (view != null) {
                                view.requestFocus();
                            }
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // Down is consumed with no focus change, which keeps focus from
                            // leaving the control row downward.
                            return true;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            View view2 = episodePlayerActivity.subtitleDisplayView;
                            if (view2 != null) {
                                view2.requestFocus();
                            }
                            return true;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            View view3 = episodePlayerActivity.fitFillButton;
                            if (view3 != null) {
                                view3.requestFocus();
                            }
                            return true;
                    }
                }
                return false;
            default:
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
                        // In this table Right has no neighbour, so the key is swallowed and focus
                        // stays on this control.
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            return true;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            View view5 = episodePlayerActivity.fitFillButton;
                            if (view5 != null) {
                                view5.requestFocus();
                            }
                            return true;
                    }
                }
                return false;
        }
    }
}
