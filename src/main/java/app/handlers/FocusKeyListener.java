/*
 * Steers D-pad focus on TV screens, and the mode fixed at construction decides whether the target
 * is a PlayerActivity or a LeanbackHomeFragment. Modes 0 and 1 move focus among the player
 * controls and consume all four arrow keys on key-down. The default mode moves focus to the home
 * fragment's continue-watching button or its bottom row, and steps back through the top row. Each
 * branch returns true only for key-down events it handles, so other keys and every key-up fall
 * through to the view's normal handling.
 */
package app.handlers;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.home.LeanbackHomeFragment;

import com.melverio.PlayerActivity;

import java.net.CookieManager;

public final class FocusKeyListener implements View.OnKeyListener {
    // 0 and 1 move focus between player controls, anything else handles the home fragment
    public final int mode;
    /**
     * Cast to PlayerActivity in modes 0 and 1 and to LeanbackHomeFragment otherwise; a mismatched
     * pair throws ClassCastException on the first key.
     */
    public final Object target;

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Stays false unless a branch reaches its handled assignment; the early returns pass false
        // on.
        boolean handled = false;
        switch (this.mode) {
            case 0: {
                PlayerActivity playerActivity = (PlayerActivity)this.target;
                CookieManager cookieManager = PlayerActivity.cookieManager;
                playerActivity.getClass();
                // Only key-down is acted on; key-up events return false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // All four D-pad arrows are consumed even when the target view is null, and
                    // down moves nothing.
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP: {
                            View view2 = playerActivity.seekBar;
                            if (view2 != null) {
                                view2.requestFocus();
                            }
                            break;
                        }
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT: {
                            View view = playerActivity.playPauseButton;
                            if (view != null) {
                                view.requestFocus();
                            }
                            break;
                        }
                        // Right goes to the speed-down button in this mode, while mode 1 consumes
                        // right without moving.
                        case KeyEvent.KEYCODE_DPAD_RIGHT: {
                            View view3 = playerActivity.speedDownButton;
                            if (view3 != null) {
                                view3.requestFocus();
                            }
                            break;
                        }
                        default:
                            return handled;
                    }
                    handled = true;
                }
                return handled;
            }
            // Same shape as mode 0, except that left goes to the subtitle settings button and both
            // down and right are consumed without moving focus.
            case 1: {
                PlayerActivity playerActivity2 = (PlayerActivity)this.target;
                CookieManager cookieManager2 = PlayerActivity.cookieManager;
                playerActivity2.getClass();
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP: {
                            View view5 = playerActivity2.seekBar;
                            if (view5 != null) {
                                view5.requestFocus();
                            }
                            break;
                        }
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT: {
                            View view5 = playerActivity2.subtitleSettingsButton;
                            if (view5 != null) {
                                view5.requestFocus();
                            }
                            break;
                        }
                        default:
                            return handled;
                    }
                    handled = true;
                }
                return handled;
            }
            default: {
                LeanbackHomeFragment leanbackHomeFragment = (LeanbackHomeFragment)this.target;
                int defaultValue = LeanbackHomeFragment.UNSET;
                leanbackHomeFragment.getClass();
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    View view6;
                    ViewGroup bottomRow;
                    // Up prefers the continue-watching button; if that button is null the key
                    // reaches the back-direction check below, does not match, and returns false.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP && (view6 = leanbackHomeFragment.continueWatchingButton) != null) {
                        view6.requestFocus();
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && (bottomRow = leanbackHomeFragment.bottomRowRecycler) != null && bottomRow.getChildCount() > 0) {
                        // The rows are marked shifted before focus lands on the bottom row's first
                        // child; an empty bottom row sends down to the check below, where it is
                        // left unhandled.
                        leanbackHomeFragment.setRowsShifted(true);
                        leanbackHomeFragment.bottomRowRecycler.getChildAt(0).requestFocus();
                    } else {
                        // The "back" direction depends on the layout direction
                        int expectedKey;
                        if (leanbackHomeFragment.isRtl()) {
                            expectedKey = KeyEvent.KEYCODE_DPAD_RIGHT;
                        }
                        else {
                            expectedKey = KeyEvent.KEYCODE_DPAD_LEFT;
                        }
                        if (keyCode != expectedKey) {
                            return handled;
                        }
                        // Only a top-row item that currently holds focus can step back; without
                        // one the key stays unhandled.
                        View focusedView = leanbackHomeFragment.topRowRecycler.getFocusedChild();
                        if (focusedView == null) {
                            return handled;
                        }
                        leanbackHomeFragment.topRowRecycler.getClass();
                        int pos = leanbackHomeFragment.topRowRecycler.getChildAdapterPosition(focusedView);
                        // At adapter position 0 there is nothing to step back to, so focus goes to
                        // the home tab instead.
                        if (pos == 0) {
                            leanbackHomeFragment.focusHomeTab();
                        }
                        else {
                            int i = pos - 1;
                            leanbackHomeFragment.topRowRecycler.smoothScrollToPosition(i);
                            // The scroll and a focus request posted 50 ms later receive the new
                            // index. For example, from position 3 both get 2.
                            leanbackHomeFragment.topRowRecycler.postDelayed(() -> {
                                // If no holder is laid out at that position after 50 ms, no focus
                                // is requested.
                                RecyclerView.ViewHolder holder = leanbackHomeFragment.topRowRecycler.findViewHolderForAdapterPosition(i);
                                if (holder != null) holder.itemView.requestFocus();
                            }, 50L);
                        }
                    }
                    handled = true;
                }
                return handled;
            }
        }
    }

    /**
     * Argument order is target first, then mode.
     */
    public FocusKeyListener(Object obj, int mode) {
        this.mode = mode;
        this.target = obj;
    }
}
