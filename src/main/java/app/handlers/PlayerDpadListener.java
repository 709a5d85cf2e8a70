/*
 * Moves D-pad focus between player controls, in one of two layouts chosen by the variant given at
 * construction. Both variants ignore anything but key-down, send UP to the seek bar and consume
 * DOWN without moving focus; they differ only in their LEFT and RIGHT targets. Variant 0 sends
 * LEFT to the fit/fill button and RIGHT to the subtitle toggle. Any other value sends LEFT to the
 * speed-up button and RIGHT to the subtitle settings button.
 */
package app.handlers;

import android.view.KeyEvent;
import android.view.View;

import com.melverio.PlayerActivity;

import java.net.CookieManager;

public final class PlayerDpadListener implements View.OnKeyListener {

    public final int variant;
    public final PlayerActivity activity;

    public PlayerDpadListener(PlayerActivity playerActivity, int i) {
        this.variant = i;
        this.activity = playerActivity;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        int variant = this.variant;
        PlayerActivity playerActivity = this.activity;
        switch (variant) {
            case 0:
                CookieManager cookieManager = PlayerActivity.cookieManager;
                playerActivity.getClass();
                // Only key-down is acted on; other actions return false so the view's default
                // handling still sees them.
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (i == KeyEvent.KEYCODE_DPAD_UP) {
                    if (playerActivity.seekBar != null) {
                        playerActivity.seekBar.requestFocus();
                    }
                    // The key is consumed even when the target view is null, so the framework's
                    // default focus movement does not run for it.
                    return true;
                }
                if (i == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (playerActivity.fitFillButton != null) {
                        playerActivity.fitFillButton.requestFocus();
                    }
                    return true;
                }
                if (i == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (playerActivity.subtitleToggleButton != null) {
                        playerActivity.subtitleToggleButton.requestFocus();
                    }
                    return true;
                }
                // DOWN returns true with no focus change; any other key returns false and is left
                // to default handling.
                return i == KeyEvent.KEYCODE_DPAD_DOWN;
            default:
                CookieManager cookies = PlayerActivity.cookieManager;
                playerActivity.getClass();
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (i == KeyEvent.KEYCODE_DPAD_UP) {
                    if (playerActivity.seekBar != null) {
                        playerActivity.seekBar.requestFocus();
                    }
                    return true;
                }
                if (i == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (playerActivity.speedUpButton != null) {
                        playerActivity.speedUpButton.requestFocus();
                    }
                    return true;
                }
                if (i == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (playerActivity.subtitleSettingsButton != null) {
                        playerActivity.subtitleSettingsButton.requestFocus();
                    }
                    return true;
                }
                return i == KeyEvent.KEYCODE_DPAD_DOWN;
        }
    }
}
