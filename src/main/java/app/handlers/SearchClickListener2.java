/*
 * Handles clicks for a search fragment. Case 0 retries the search, and any other case submits the
 * clicked view's text as the chosen suggestion.
 */
package app.handlers;

import android.view.View;
import android.widget.TextView;

import com.melverio.SearchFragment;

public final class SearchClickListener2 implements View.OnClickListener {
    public final int caseId;
    public final SearchFragment target;

    public SearchClickListener2(SearchFragment searchFragment, int i) {
        this.caseId = i;
        this.target = searchFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SearchFragment searchFragment = this.target;
        switch (this.caseId) {
            case 0:
                searchFragment.retrySearch();
                return;
            default:
                view.performHapticFeedback(3);
                // The cast requires this listener to be attached only to TextView items.
                searchFragment.onSuggestionSelected(((TextView) view).getText().toString());
                return;
        }
    }
}
