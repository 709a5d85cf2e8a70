/*
 * Runs a search when the keyboard's search action fires, then hides the soft keyboard for the text
 * field's window. Other action ids return false, so default editor handling still applies. The
 * search action always returns true as consumed, whether or not an input method manager was found.
 */
package app.handlers;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.melverio.SearchFragment;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchFragment fragment;

    public SearchEditorActionListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(final TextView textView, final int i, final KeyEvent keyEvent) {
        if (i != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        SearchFragment searchFragment = this.fragment;
        // The search runs before the keyboard is hidden. requireContext is reached only after
        // performSearch returns, and it throws if the fragment is detached.
        searchFragment.performSearch();
        InputMethodManager inputManager = (InputMethodManager)searchFragment.requireContext().getSystemService("input_method");
        if (inputManager != null) {
            // Flags 0 set no HIDE_IMPLICIT_ONLY restriction, so the keyboard hides however it was
            // shown.
            inputManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
            return true;
        }
        return true;
    }
}
