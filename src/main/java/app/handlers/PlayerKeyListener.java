/*
 * Routes D-pad focus among the player's seek controls, in one of two layouts chosen by the variant
 * given at construction. Both variants react only to key-down, send UP to the seek bar and consume
 * DOWN without moving focus. Variant 0 sends LEFT to the forward button and RIGHT to the speed-up
 * button. Any other value sends LEFT to the rewind button and RIGHT to the forward button.
 */
package app.handlers;

import android.view.KeyEvent;
import android.view.View;

import com.melverio.PlayerActivity;

import java.net.CookieManager;

public final class PlayerKeyListener implements View.OnKeyListener {

    public final int variant;
    public final PlayerActivity activity;

    public PlayerKeyListener(PlayerActivity playerActivity, int i) {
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
                // Actions other than key-down, such as key-up, return false so they reach other
                // handlers unconsumed.
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (i == KeyEvent.KEYCODE_DPAD_UP) {
                    if (playerActivity.seekBar != null) {
                        playerActivity.seekBar.requestFocus();
                    }
                    return true;
                }
                // LEFT and RIGHT are fixed keycodes here; unlike RemoteKeyListener, no
                // layout-direction check is made, so the targets stay the same in right-to-left
                // layouts.
                if (i == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (playerActivity.forwardButton != null) {
                        playerActivity.forwardButton.requestFocus();
                    }
                    return true;
                }
                if (i == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (playerActivity.speedUpButton != null) {
                        playerActivity.speedUpButton.requestFocus();
                    }
                    return true;
                }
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
                    if (playerActivity.rewindButton != null) {
                        playerActivity.rewindButton.requestFocus();
                    }
                    return true;
                }
                if (i == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (playerActivity.forwardButton != null) {
                        playerActivity.forwardButton.requestFocus();
                    }
                    return true;
                }
                // Returning true for DOWN consumes it with no focus change, so focus does not
                // leave these controls downward; other keys return false.
                return i == KeyEvent.KEYCODE_DPAD_DOWN;
        }
    }
}
