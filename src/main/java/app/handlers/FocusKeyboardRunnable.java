/*
 * Holds deferred work for the search fragment, chosen by kind. Kind 0 focuses the search field and
 * asks the input method service to show the soft keyboard. Any other kind runs performSearch.
 */
package app.handlers;

import android.view.inputmethod.InputMethodManager;

import com.melverio.SearchFragment;

public final class FocusKeyboardRunnable implements Runnable {
    public final int kind;
    public final SearchFragment fragment;

    public FocusKeyboardRunnable(SearchFragment searchFragment, int i) {
        this.kind = i;
        this.fragment = searchFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                SearchFragment searchFragment = this.fragment;
                searchFragment.searchEditText.requestFocus();
                // "input_method" is the Context.INPUT_METHOD_SERVICE name. requireContext throws
                // if the fragment is no longer attached when this runs. A null manager skips the
                // keyboard, but the field keeps focus.
                InputMethodManager inputManager = (InputMethodManager)searchFragment.requireContext().getSystemService("input_method");
                if (inputManager != null) {
                    inputManager.showSoftInput(searchFragment.searchEditText, 1);
                    return;
                }
                return;
            default:
                this.fragment.performSearch();
                return;
        }
    }
}
