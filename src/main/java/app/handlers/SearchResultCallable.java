/*
 * Callable whose mode decides the work done when it is run. Mode 0 builds a new list from the
 * SearchFragment's mixedResults for a filter name. Every other mode runs DataSyncService's
 * add-to-favorites task for a Movie.
 */
package app.handlers;

import com.melverio.SearchFragment;
import com.melverio.data.service.DataSyncService;
import com.melverio.model.Movie;
import com.melverio.model.SearchResult;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class SearchResultCallable implements Callable {
    public final int mode;
    public final Object source;
    public final Object argument;

    public SearchResultCallable(Object source, int mode, Object argument) {
        this.mode = mode;
        this.source = source;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        switch (mode) {
            case 0: {
                SearchFragment fragment = (SearchFragment) source;
                String filterType = (String) argument;
                ArrayList<SearchResult> filtered = new ArrayList<>();
                // The filter names map to result type codes: "live" to 1, "movies" to 2 and
                // "series" to 3, while "all" copies every result. An unknown name returns an empty
                // list, and a null name makes the string switch throw NullPointerException.
                switch (filterType) {
                    case "live":
                        for (SearchResult result : (ArrayList<SearchResult>) fragment.mixedResults) {
                            if (result.getType() == 1) {
                                filtered.add(result);
                            }
                        }
                        break;
                    case "movies":
                        for (SearchResult result : (ArrayList<SearchResult>) fragment.mixedResults) {
                            if (result.getType() == 2) {
                                filtered.add(result);
                            }
                        }
                        break;
                    case "series":
                        for (SearchResult result : (ArrayList<SearchResult>) fragment.mixedResults) {
                            if (result.getType() == 3) {
                                filtered.add(result);
                            }
                        }
                        break;
                    case "all":
                        filtered.addAll(fragment.mixedResults);
                        break;
                }
                // A fresh list is returned, so the fragment's mixedResults is not changed by
                // filtering.
                return filtered;
            }
            default:
                // The default mode returns whatever the service task produces for the given movie.
                return DataSyncService.addMovieToFavoritesTask((DataSyncService) source, (Movie) argument);
        }
    }
}
