/*
 * Handles clicks on two search filter controls, chosen by kind, and gives haptic feedback first in
 * both cases. Kind 0 sets the type filter to "live", updates the type buttons and reruns the
 * results. Any other kind flips toggleEnabled and redraws the toggle button.
 */
package app.handlers;

import android.view.View;

import com.melverio.SearchFragment;

public final class FilterClickListener implements View.OnClickListener {
    public final int kind;
    public final SearchFragment fragment;

    public FilterClickListener(SearchFragment searchFragment, int i) {
        this.kind = i;
        this.fragment = searchFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SearchFragment searchFragment = this.fragment;
        switch (this.kind) {
            case 0:
                view.performHapticFeedback(3);
                searchFragment.selectedType = "live";
                searchFragment.updateTypeButtons("live");
                searchFragment.refreshResults();
                return;
            default:
                view.performHapticFeedback(3);
                // XOR with true flips the boolean. Unlike kind 0, this branch does not refresh the
                // results.
                searchFragment.toggleEnabled ^= true;
                searchFragment.updateToggleButton();
                return;
        }
    }
}
