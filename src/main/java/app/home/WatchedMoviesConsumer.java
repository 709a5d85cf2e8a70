/*
 * Handles one page of recently watched movies. Each item with a non-null movie becomes a
 * ContinueItem of type 1, with its watch percentage and best poster image, added to the activity's
 * movieItems and allItems. There is no seenIds check, so a movie listed twice gives two items.
 * When more pages exist it loads page + 1 and returns. Otherwise, or when the response or its data
 * is null, it clears moviesRequested, sets episodesLoaded and calls showWhenReady.
 */
package app.home;

import com.melverio.data.service.ApiSyncRequest;
import com.melverio.home.ContinueWatchingActivity;
import com.melverio.model.RecentlyWatchedMovie;

import io.reactivex.functions.Consumer;

/**
 * Success path of loading recently watched movies.
 */
public final class WatchedMoviesConsumer implements Consumer {
    public final ContinueWatchingActivity activity;
    public final int page;

    public WatchedMoviesConsumer(ContinueWatchingActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void accept(Object obj) {
        ApiSyncRequest.RecentlyWatchedMoviesResponse response = (ApiSyncRequest.RecentlyWatchedMoviesResponse) obj;
        if (response != null && response.getData() != null) {
            for (RecentlyWatchedMovie item : response.getData()) {
                // Entries without movie info are skipped and add nothing to either list.
                if (item.getMovie() != null) {
                    RecentlyWatchedMovie.MovieInfo movie = item.getMovie();
                    int percentage = item.getPercentage();
                    String updatedAt = item.getUpdatedAt();
                    ContinueItem continueItem = new ContinueItem();
                    continueItem.type = 1;
                    continueItem.id = movie.getId();
                    continueItem.title = movie.getTitle();
                    continueItem.posterImage = movie.getBestPosterImage();
                    continueItem.rating = movie.getRating();
                    continueItem.percentage = percentage;
                    continueItem.updatedAt = updatedAt;
                    activity.movieItems.add(continueItem);
                    activity.allItems.add(continueItem);
                }
            }
            activity.movieItems.size();
            // Returning here keeps the request flags as they are until the last page, so
            // showWhenReady runs once per completed load.
            if (response.hasMorePages()) {
                activity.loadMovies(page + 1);
                return;
            }
        }
        activity.moviesRequested = false;
        activity.episodesLoaded = true;
        activity.showWhenReady();
    }
}
