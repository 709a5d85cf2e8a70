/*
 * Click listener for SearchFragment, with type choosing the action. A type of 0 flips between the
 * Android keyboard and the built-in one and saves that choice. A type of 1 resets the filter to
 * "all" and reloads results. Any other type sends a backspace key. Every action first gives
 * keyboard-tap haptic feedback.
 */
package app.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.melverio.SearchFragment;

/**
 * Click handlers for SearchFragment: keyboard toggle, filter reset and backspace.
 */
public final class SearchClickListener implements View.OnClickListener {

    public final int type;
    public final SearchFragment fragment;

    public SearchClickListener(SearchFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                // Keyboard mode toggle
                v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                // The toggle flips the field first and then stores the new value under
                // "use_android_keyboard", so the saved value and the in-memory value match.
                fragment.useAndroidKeyboard = !fragment.useAndroidKeyboard;
                SharedPreferences prefs = fragment.requireContext().getSharedPreferences("search_prefs", Context.MODE_PRIVATE);
                // apply writes the preference in the background without blocking the click, and
                // updateInputMode then switches the UI right away.
                prefs.edit().putBoolean("use_android_keyboard", fragment.useAndroidKeyboard).apply();
                fragment.updateInputMode();
                break;
            }
            case 1: {
                // Reset filter to "all"
                v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                // The field, the buttons and the reload all use the same "all" value.
                fragment.currentFilter = "all";
                fragment.updateFilterButtons("all");
                fragment.loadFilteredResults();
                break;
            }
            default: {
                // Backspace
                v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                // The backspace symbol goes through onKeyPressed, the same path used for the
                // on-screen keys.
                fragment.onKeyPressed("⌫");
                break;
            }
        }
    }
}
