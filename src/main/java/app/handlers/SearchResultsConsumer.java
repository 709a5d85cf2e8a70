/*
 * RxJava consumer that applies SearchFragment data, with type choosing the target. A type of 0
 * handles search results and any other type handles suggestions. Both branches return without
 * changes unless F is non-null and D() is true. Results are copied into mixedResults and shown
 * through loadFilteredResults. Suggestions are cut to the first four and copied into the
 * suggestions adapter.
 */
package app.handlers;

import android.view.View;

import com.melverio.SearchFragment;
import com.melverio.SuggestionAdapter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * RxJava consumer for SearchFragment results and suggestions.
 */
public final class SearchResultsConsumer implements Consumer<Object> {

    public final int type;
    public final SearchFragment fragment;

    public SearchResultsConsumer(SearchFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void accept(Object value) {
        switch (type) {
                // Search results
            case 0: {
                // Unlike the suggestions branch, a null list here throws, because isEmpty is
                // called without a null check.
                List<Object> results = (List<Object>) value;
                if (fragment.F == null || !fragment.D()) return;
                results.size();
                fragment.showLoading(false);

                // An empty result shows the no-results text and leaves mixedResults unchanged.
                if (results.isEmpty()) {
                    fragment.refreshResultsLayout();
                    if (fragment.noResultsText != null) fragment.noResultsText.setVisibility(View.VISIBLE);
                } else {
                    // The results are copied into a new list, so later changes to the stream's
                    // list do not affect the fragment.
                    fragment.mixedResults = new ArrayList<>(results);
                    fragment.loadFilteredResults();
                    // When results exist, the header is hidden and the mixed recycler is shown
                    // after filtering fills it.
                    if (fragment.resultsHeader != null) fragment.resultsHeader.setVisibility(View.GONE);
                    if (fragment.mixedResultsRecycler != null) fragment.mixedResultsRecycler.setVisibility(View.VISIBLE);
                    fragment.refreshResultsLayout();
                }
                break;
            }

            // Suggestions (at most 4)
            default: {
                List<Object> results = (List<Object>) value;
                if (fragment.F == null || !fragment.D()) return;

                // A null or empty list hides the suggestions instead of showing an empty list.
                if (results == null || results.isEmpty()) {
                    fragment.hideSuggestions();
                    break;
                }

                results.size();
                // Suggestions are dropped without error if the recycler or adapter has not been
                // created yet.
                if (fragment.suggestionsRecycler == null || fragment.suggestionsAdapter == null) break;

                // At most four suggestions are shown. Seven results give subList(0, 4), the first
                // four, and three results are used as they are.
                List<Object> limited = results.size() > 4 ? results.subList(0, 4) : results;
                SuggestionAdapter adapter = fragment.suggestionsAdapter;
                ArrayList items = adapter.items;
                // Clearing and refilling the adapter's own list replaces the old suggestions in
                // place. addAll copies the elements, so the subList view is not kept.
                items.clear();
                if (limited != null) {
                    items.addAll(limited);
                }
                adapter.notifyDataSetChanged();
                fragment.suggestionsRecycler.setVisibility(View.VISIBLE);
                limited.size();
                break;
            }
        }
    }
}
