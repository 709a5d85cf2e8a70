/*
 * Handles remote keys on the player screen by mode. Mode 0 moves focus among the controls on
 * key-down. The default mode sends down to the play/pause button, toggles playback on center or
 * Enter, consumes up, and seeks on left and right with a step that grows on quick presses. Seeking
 * uses the activity's controllerHideDelay as the step in milliseconds and lastSavedPosition as the
 * time of the previous press, so these fields carry state from one key event to the next.
 */
package app.handlers;

import android.view.KeyEvent;
import android.view.View;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.melverio.PlayerActivity;

import java.net.CookieManager;

public final class PlayerKeySeekListener implements View.OnKeyListener {

    // 0 moves focus between controls, anything else handles seeking and play/pause keys
    public final int mode;
    public final PlayerActivity activity;
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        switch (mode) {
            case 0:
                PlayerActivity playerActivity = activity;
                CookieManager cookieManager = PlayerActivity.cookieManager;
                playerActivity.getClass();
                // Only key-down acts; every key-up in this mode returns false.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // Up goes to the seek bar and right to play/pause; down and left are consumed
                    // without moving, and other keys return false.
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            View seekBarView = playerActivity.seekBar;
                            if (seekBarView != null) {
                                seekBarView.requestFocus();
                            }
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            return true;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            View playPauseView = playerActivity.playPauseButton;
                            if (playPauseView != null) {
                                playPauseView.requestFocus();
                            }
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            default:
                PlayerActivity playerActivity2 = activity;
                CookieManager cookieManager2 = PlayerActivity.cookieManager;
                playerActivity2.getClass();
                // Down is consumed on both key-down and key-up, but focus moves only on key-down.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        View view2 = playerActivity2.playPauseButton;
                        if (view2 != null) {
                            view2.requestFocus();
                        }

                    }
                    return true;
                }
                if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // D-pad center and Enter toggle playback on key-down when a player exists,
                    // and are always consumed.
                    if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
                        // Up is consumed with no action; every other key not listed returns false
                        // for normal handling.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            return true;
                        }
                        return false;
                    }
                    else if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && playerActivity2.player != null) {
                        playerActivity2.togglePlayPause();
                    }
                    return true;
                }
                // Only left and right reach here; key-up and a missing player still return true,
                // so these keys never fall through to default handling.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    Player player = playerActivity2.player;
                    if (player != null) {
                        long currentPosition = player.getCurrentPosition();
                        long duration = playerActivity2.player.getDuration();
                        long currentTimeMillis = System.currentTimeMillis();
                        // Presses within 500 ms grow the seek step by 10 s, up to 2 minutes
                        if (currentTimeMillis - playerActivity2.lastSavedPosition < 500L) {
                            playerActivity2.controllerHideDelay = Math.min(playerActivity2.controllerHideDelay + 10000, 120000);

                        } else {
                            // A gap of 500 ms or more resets the step to 10 s. For example,
                            // presses 300 ms apart give steps of 10, 20 and then 30 s, and the
                            // 12th quick press reaches the 120 s cap.
                            playerActivity2.controllerHideDelay = 10000;
                        }
                        // The press time is stored before seeking, so the next press measures its
                        // gap from this one.
                        playerActivity2.lastSavedPosition = currentTimeMillis;
                        int i = playerActivity2.controllerHideDelay / 1000;
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            // Backward seeks stop at 0; for example, from 4 s with a 10 s step the
                            // seek goes to 0 rather than -6 s.
                            long max = Math.max(0L, currentPosition - playerActivity2.controllerHideDelay);
                            playerActivity2.player.seekTo(max);
                            long j2 = max / 1000;
                        }
                        else {
                            // Clamped to the duration, when known, so forward seeks stop at the end.
                            long min = duration == C.TIME_UNSET
                                    ? currentPosition + playerActivity2.controllerHideDelay
                                    : Math.min(duration, currentPosition + playerActivity2.controllerHideDelay);
                            playerActivity2.player.seekTo(min);
                            long j3 = min / 1000;
                        }
                        // The seek bar is refreshed at once to show the new position.
                        playerActivity2.updateSeekBar();
                        return true;
                    }
                }
                return true;
        }
    }

    public PlayerKeySeekListener(PlayerActivity playerActivity, int mode) {
        this.mode = mode;
        this.activity = playerActivity;
    }
}
