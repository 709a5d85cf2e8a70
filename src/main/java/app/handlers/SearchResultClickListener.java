/*
 * Handles clicks in the search screens, with the mode fixed at construction deciding how target
 * and data are read. Mode 0 treats them as a SuggestionAdapter and a suggestion string. It
 * replaces the search fragment's query with that string, then refreshes the display, clears the
 * suggestions and searches. Any other mode treats them as a movie view holder and a SearchResult,
 * and opens the movie or series detail screen from the adapter's context, marking the launch as
 * coming from search.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import app.browse.SearchResultsAdapter;

import com.melverio.SearchFragment;
import com.melverio.SuggestionAdapter;
import com.melverio.model.SearchResult;
import com.melverio.movie.MovieDetailActivity;
import com.melverio.series.SeriesDetailActivity;

public final class SearchResultClickListener implements View.OnClickListener {

    // 0 applies a search suggestion, anything else opens a search result
    public final int mode;
    /**
     * The suggestion text in mode 0, and the clicked SearchResult otherwise.
     */
    public final Object data;
    /**
     * A SuggestionAdapter in mode 0, and a SearchResultsAdapter.MovieViewHolder otherwise.
     */
    public final Object target;
    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                SuggestionAdapter.SuggestionListener suggestionListener;
                SuggestionAdapter suggestionAdapter = (SuggestionAdapter)target;
                String title = (String)data;
                suggestionListener = suggestionAdapter.listener;
                // With a null listener the click does nothing.
                if (suggestionListener != null) {
                    // The listener must be a ContentClickListener whose target is a SearchFragment;
                    // otherwise the casts throw ClassCastException.
                    SearchFragment searchFragment = (SearchFragment) ((com.google.android.exoplayer2.ext.av1.ContentClickListener)suggestionListener).target;
                    // The query builder is rewritten in place before the display sync, the
                    // suggestion clearing and the search calls that follow.
                    searchFragment.searchQuery.setLength(0);
                    searchFragment.searchQuery.append(title);
                    searchFragment.syncQueryDisplay();
                    searchFragment.clearSuggestions();
                    searchFragment.performSearch();
                }
                return;
            }
            default: {
                SearchResultsAdapter.MovieViewHolder movieViewHolder = (SearchResultsAdapter.MovieViewHolder)target;
                SearchResult searchResult = (SearchResult)data;
                int movieType = SearchResultsAdapter.MovieViewHolder.TYPE_MOVIE;
                movieViewHolder.getClass();
                searchResult.getTypeString();
                searchResult.getDisplayTitle();
                int i = searchResult.getType();
                SearchResultsAdapter adapter = movieViewHolder.adapter;
                Intent intent;
                // Type 2 opens movie details and type 3 opens series details, and any other type
                // returns without starting anything; ids are sent as strings, so id 42 travels as
                // "42".
                if (i == 2) {
                    intent = new Intent(adapter.context, MovieDetailActivity.class);
                    intent.putExtra("movie_id", String.valueOf(searchResult.getId()));
                    intent.putExtra("from_search", true);
                } else {
                    if (searchResult.getType() != 3) {
                        return;
                    }
                    intent = new Intent(adapter.context, SeriesDetailActivity.class);
                    intent.putExtra("series_id", String.valueOf(searchResult.getId()));
                    intent.putExtra("from_search", true);
                }
                adapter.context.startActivity(intent);
                return;
            }
        }
    }

    /**
     * Argument order is target, mode, then data.
     */
    public SearchResultClickListener(Object target, int mode, Object data) {
        this.mode = mode;
        this.target = target;
        this.data = data;
    }
}
