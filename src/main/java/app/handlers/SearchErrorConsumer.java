/*
 * Error consumer for a search fragment's RxJava streams. Case 0 handles a failed search: it ends
 * the loading state, picks a message by failure type and attaches a retry click handler to a view
 * on the fragment. Any other case hides the suggestion list.
 */
package app.handlers;

import android.view.View;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import com.melverio.SearchFragment;

public final class SearchErrorConsumer implements Consumer {
    public final int caseId;
    public final SearchFragment target;

    public SearchErrorConsumer(SearchFragment searchFragment, int i) {
        this.caseId = i;
        this.target = searchFragment;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        SearchFragment searchFragment = this.target;
        switch (this.caseId) {
            case 0:
                Throwable th = (Throwable) obj;
                if (searchFragment.F != null && searchFragment.D()) {
                    th.getMessage();
                    searchFragment.showLoading(false);
                    // Checked in order: TimeoutException first, then any IOException, and all
                    // other failures get the generic message.
                    if (th instanceof TimeoutException) {
                        searchFragment.showError("Search timed out. Please try again.");
                    } else if (th instanceof IOException) {
                        searchFragment.showError("Network error. Please check your connection.");
                    } else {
                        searchFragment.showError("Search failed. Please try again.");
                    }
                    View view = searchFragment.Z;
                    if (view != null) {
                        // A new retry listener is set on each error, replacing any earlier one; a
                        // click runs case 0 of SearchClickListener2, which calls retrySearch.
                        view.setOnClickListener(new SearchClickListener2(searchFragment, 0));
                    }
                }
                return;
            default:
                ((Throwable) obj).getMessage();
                searchFragment.hideSuggestions();
                return;
        }
    }
}
