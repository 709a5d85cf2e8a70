package app.handlers;

import android.view.KeyEvent;
import android.view.View;

import com.melverio.R;
import com.melverio.SearchFragment;

/**
 * One listener serves two parts of the search screen. Mode 0 handles the on-screen keyboard keys.
 * Any other mode handles the filter column, where filter_all is the top entry.
 */
public final class KeyNavigationListener implements View.OnKeyListener {
    public final int mode;
    public final SearchFragment owner;

    public KeyNavigationListener(SearchFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (mode) {
            case 0: {
                // Handle DPAD navigation between keyboard sections
                boolean handled = false;

                // Only ACTION_DOWN events are examined, so the matching key-up always passes
                // through unconsumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP: {
                            int viewId = view.getId();

                            // Consume UP on keys A to G
                            if (viewId == R.id.key_b || viewId == R.id.key_g ||
                                viewId == R.id.key_d || viewId == R.id.key_a ||
                                viewId == R.id.key_f || viewId == R.id.key_c ||
                                viewId == R.id.key_e) {
                                handled = true;
                            }
                            break;
                        }
                        case KeyEvent.KEYCODE_DPAD_DOWN: {
                            int viewId = view.getId();

                            // Check if pressing DOWN on space, clear, lang, or backspace
                            if (viewId == R.id.key_space ||
                                viewId == R.id.key_clear ||
                                viewId == R.id.key_lang ||
                                viewId == R.id.key_backspace) {

                                // If results are showing, allow DPAD to exit keyboard
                                if (owner.mixedResultsRecycler != null &&
                                    owner.mixedResultsRecycler.getVisibility() == View.VISIBLE) {
                                    // Don't consume - allow default focus system behavior
                                    handled = false;
                                } else {
                                    // Consume event
                                    handled = true;
                                }
                            }
                            break;
                        }
                    }
                }

                // Returning true keeps focus on the current key. Returning false lets the
                // framework move focus in the pressed direction.
                return handled;
            }

            default: {
        // The layout direction is read on every key-down rather than cached, so the blocked
        // horizontal key always matches the window's current direction.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Check if RTL layout
            boolean isRtl = owner.requireActivity().getWindow().getDecorView().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

            // Handle UP key - if already on filter_all, don't allow going up
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (view.getId() == R.id.filter_all) {
                    return true; // Consume event - already at top
                }
            }

            // In RTL the LEFT key is consumed, in LTR the RIGHT key
            if (isRtl) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return true; // Block LEFT key in RTL
                }
            } else {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return true; // Block RIGHT key in LTR
                }
            }
        }

        // Key-up events and every key not blocked above return false, so normal focus movement
        // applies to them.
        return false; // Let other events pass through
            }
        }
    }
}
