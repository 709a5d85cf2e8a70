/*
 * Feeds the results of content loads into a category fragment, with the integer given at
 * construction picking the role. Kinds 0 and 2 pass a Throwable to the fragment's error handler.
 * Kind 1 turns a list of tagged movies into UI movies, and any other kind turns a list of tagged
 * series into UI series. In both list branches the fragment's paging state is reset before the
 * converted list is handed on, so no further pages are expected after a tag result.
 */
package app.handlers;

import com.melverio.CategoryFragment;
import com.melverio.model.Movie;
import com.melverio.model.Series;
import com.melverio.model.TagMovie;
import com.melverio.model.TagSeries;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-purpose RxJava Consumer that replaces multiple lambda-based Consumer instances.
 * Switch on {@code kind} to determine behavior:
 *   0 - load error handling (onLoadError)
 *   1 - tagged movies loaded (onMoviesLoaded)
 *   2 - load error handling (onLoadError)
 *   any other - tagged series loaded (onSeriesLoaded)
 */
public final class ContentLoadConsumer implements Consumer<Object> {
    /**
     * Selects the branch in accept. The incoming object must match it: a Throwable for 0 and 2, a
     * List<TagMovie> for 1, and a List<TagSeries> otherwise. Any other type makes the cast throw
     * ClassCastException.
     */
    private final int kind;
    private final CategoryFragment owner;

    public ContentLoadConsumer(CategoryFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(Object data) {
        switch (kind) {
            case 0: {
                Throwable throwable = (Throwable) data;
                owner.onLoadError(throwable);
                break;
            }
            case 1: {
                List<TagMovie> tagMovies = (List<TagMovie>) data;
                ArrayList<Movie> uiMovies = new ArrayList<>();
                // A null list gives an empty result rather than an error, so the fragment still
                // receives a call, with zero movies.
                if (tagMovies != null) {
                    for (TagMovie tm : tagMovies) {
                        // Only the id, title, poster, ratings, favorite flag and watch percentage
                        // are copied. Every other Movie field keeps whatever a new Movie starts
                        // with.
                        Movie movie = new Movie();
                        movie.setId(tm.getId());
                        movie.setTitle(tm.getTitle());
                        movie.setPosterImagePath(tm.getPosterImage());
                        movie.setRating(tm.getRating());
                        movie.setContentRating(tm.getContentRating());
                        movie.setIsFavorite(tm.isFavorite());
                        movie.setPercentage(tm.getPercentage());
                        uiMovies.add(movie);
                    }
                }
                // Clearing hasMorePages and the empty-page counter before onMoviesLoaded ends
                // paging for this load. The true argument is passed as given.
                owner.hasMorePages = false;
                owner.emptyPageCount = 0;
                owner.onMoviesLoaded(uiMovies, true);
                break;
            }
            case 2: {
                Throwable throwable = (Throwable) data;
                owner.onLoadError(throwable);
                break;
            }
            default: {
                List<TagSeries> tagSeriesList = (List<TagSeries>) data;
                ArrayList<Series> uiSeries = new ArrayList<>();
                // As with movies, null becomes an empty list. Unlike the movie branch, no watch
                // percentage is copied, and the image goes to the series image path.
                if (tagSeriesList != null) {
                    for (TagSeries ts : tagSeriesList) {
                        Series s = new Series();
                        s.setId(ts.getId());
                        s.setTitle(ts.getTitle());
                        s.setImagePath(ts.getImagePath());
                        s.setRating(ts.getRating());
                        s.setContentRating(ts.getContentRating());
                        s.setIsFavorite(ts.isFavorite());
                        uiSeries.add(s);
                    }
                }
                owner.hasMorePages = false;
                owner.emptyPageCount = 0;
                owner.onSeriesLoaded(uiSeries, true);
                break;
            }
        }
    }
}
