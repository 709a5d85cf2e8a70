/*
 * Click listener for a SearchFragment with two behaviours chosen by kind. Kind 0 sets the filter
 * to "movies", updates the filter buttons and reloads the results. Any other kind types a space
 * through onKeyPressed. Both give haptic feedback before acting.
 */
package app.handlers;

import android.view.View;

import com.melverio.SearchFragment;

public final class MenuClickListener implements View.OnClickListener {

    public final SearchFragment field;
    public final int kind;

    public MenuClickListener(SearchFragment fragment, int kind) {
        this.kind = kind;
        this.field = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0 -> {
                SearchFragment searchFragment = field;

                view.performHapticFeedback(3);

                searchFragment.currentFilter = "movies";

                searchFragment.updateFilterButtons("movies");

                searchFragment.loadFilteredResults();
            }
            default -> {
                SearchFragment searchFragment = field;

                view.performHapticFeedback(3);
                searchFragment.onKeyPressed("SPACE");
            }
        }
    }
}
