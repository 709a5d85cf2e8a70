/*
 * Moves favorites and watch progress between the local AppRepository and the server. A push reads
 * four local lists, then sends them one request at a time on a pool thread, blocking on each
 * Single. A shared AtomicInteger counts finished items so the listener gets percentages and a
 * final onComplete. A pull subscribes to the server favorites for movies and series and saves each
 * returned item locally, marked as a favorite.
 */
package com.melverio.data.service;

import android.content.Context;

import com.melverio.model.Episode;
import com.melverio.model.FavoritesResponse;
import com.melverio.model.Movie;
import com.melverio.model.Series;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import app.handlers.AppRepository;

/**
 * DataSyncService handles background synchronization of user data
 * (favorites and watch progress) with the backend server.
 *
 * This service syncs local data to the server on demand.
 */
public class DataSyncService {
    private static final String TAG = "DataSyncService";

    /**
     * Shared singleton from AppRepository.getInstance; it supplies the lists to push and stores
     * the pulled favorites.
     */
    private final AppRepository repository;

    private final ApiSyncRequest apiSyncRequest;
    private final Context context;
    /**
     * Four threads, so up to four calls to syncAllDataToServer can run at once. Each run has its
     * own counter and sends its own copy of every item.
     */
    private final ExecutorService executorService;

    /**
     * Called on the thread that runs syncAllItems: a pool thread through syncAllDataToServer, or
     * the caller's thread through runFullSync, never switched to the main thread.
     */
    public interface SyncProgressListener {
        void onProgress(int progress, String message);
        void onComplete();
        void onError(String error);
    }

    public DataSyncService(Context context) {
        this.context = context;
        this.repository = AppRepository.getInstance(context);

        this.apiSyncRequest = new ApiSyncRequest(context);
        this.executorService = Executors.newFixedThreadPool(4);
    }

    /**
     * Sync all local data to server with progress callback.
     * Syncs in background and doesn't wait for completion.
     *
     * @param listener Progress callback (can be null)
     */
    public void syncAllDataToServer(SyncProgressListener listener) {
        // Returns at once; the whole push runs as one pool task, so its requests go out one after
        // another and not in parallel.
        executorService.execute(() -> syncAllItems(listener));
    }

    public void syncAllDataToServer() {
        syncAllDataToServer(null);
    }

    /**
     * All four lists are read before anything is sent, so items the repository adds during a run
     * are not part of it.
     */
    private void syncAllItems(SyncProgressListener listener) {
        try {
            // Get all local data
            List<Movie> favoriteMovies = (ArrayList<Movie>) repository.getFavoriteMovies();
            // Each cast needs the repository to return an ArrayList; any other List type throws
            // ClassCastException, which the outer catch turns into onError with nothing sent.
            List<Series> favoriteSeries = (ArrayList<Series>) repository.getFavoriteSeries();
            List<Movie> watchedMovies = (ArrayList<Movie>) repository.getWatchedMovies();
            List<Episode> continueEpisodes = repository.getContinueWatchingEpisodes();

            // Items with zero viewed or zero total duration still count in the total, so the
            // percentage always reaches 100 when every item has been handled.
            int totalItems = favoriteMovies.size() + favoriteSeries.size()
                           + watchedMovies.size() + continueEpisodes.size();

            // With nothing to send, the listener gets only onComplete and never onProgress.
            if (totalItems == 0) {
                if (listener != null) listener.onComplete();
                return;
            }

            // Every item adds one to this counter exactly once, either in syncItem or in the skip
            // branches below, so the counter reaches totalItems just once.
            final AtomicInteger completed = new AtomicInteger(0);

            // Sync favorite movies
            for (Movie movie : favoriteMovies) {
                syncItem(() -> {
                    return addMovieToFavorites(movie);
                }, totalItems, completed, listener, "Syncing favorites...");
            }

            // Sync favorite series
            for (Series series : favoriteSeries) {
                syncItem(() -> {
                    return addSeriesToFavorites(series);
                }, totalItems, completed, listener, "Syncing favorites...");
            }

            // Sync watched movies
            for (Movie movie : watchedMovies) {
                // Items with zero viewed or zero total time are counted but not sent, and they
                // raise no onProgress callback; one that brings the count to total fires onComplete.
                if (movie.getDurationViewed() > 0 && movie.getTotalDuration() > 0) {
                    // Example: 90000 viewed of 120000 total gives 0.75, so 75 is sent as the
                    // percentage; the cast truncates, so 119999 of 120000 gives 99 and not 100.
                    double progressRatio = (double) movie.getDurationViewed() / (double) movie.getTotalDuration();
                    int progressPercent = (int) (progressRatio * 100);
                    // Integer division truncates: 90000 becomes 90 and 999 becomes 0.
                    long durationSeconds = movie.getDurationViewed() / 1000;

                    syncItem(() -> {
                        return addMovieHistory(movie, durationSeconds, progressPercent);
                    }, totalItems, completed, listener, "Syncing history...");
                } else if (completed.incrementAndGet() >= totalItems && listener != null) {
                    // Skipped items raise no onProgress, so the reported percentage can jump; if
                    // the last item is skipped, onComplete still fires here.
                    listener.onComplete();
                }
            }

            // Sync continue watching episodes
            for (Episode episode : continueEpisodes) {
                // Same rule and the same arithmetic as for watched movies above.
                if (episode.getDurationViewed() > 0 && episode.getTotalDuration() > 0) {
                    double progressRatio = (double) episode.getDurationViewed()
                                           / (double) episode.getTotalDuration();
                    int progressPercent = (int) (progressRatio * 100);
                    long durationSeconds = episode.getDurationViewed() / 1000;

                    syncItem(() -> {
                        return addEpisodeHistory(episode, durationSeconds, progressPercent);
                    }, totalItems, completed, listener, "Syncing history...");
                } else if (completed.incrementAndGet() >= totalItems && listener != null) {
                    listener.onComplete();
                }
            }

        } catch (Exception e) {
            // An exception here stops the remaining items; items already sent stay sent, and
            // onComplete is not called for this run.
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        }
    }

    /**
     * Sends one item, blocking until the server answers. A failed item is swallowed and still
     * counted, so one bad request never stops the run or keeps onComplete from firing.
     */
    private <T> void syncItem(Callable<Single<T>> apiCall,
                              int total, AtomicInteger completed,
                              SyncProgressListener listener, String message) {
        try {
            // Throws if the Single ends in an error; the catch below absorbs it.
            apiCall.call().blockingGet();
        } catch (Exception e) {
            printSyncError(e);
        } finally {
            // The counter is bumped in finally so success and failure count the same. Example:
            // total 3 gives 33, then 66, then 100, each truncated by the int cast.
            int done = completed.incrementAndGet();
            int progress = (int) ((done / (float) total) * 100);

            if (listener != null) {
                listener.onProgress(progress, message);
                // Uses >= and not ==, so onComplete still fires if the skip branches have already
                // pushed the counter to the total.
                if (done >= total) {
                    listener.onComplete();
                }
            }

            // Small delay between requests
            try {
                // The pause follows every item, failed ones too. An interrupt is caught here and
                // the run goes on.
                Thread.sleep(50);
            } catch (InterruptedException ignored) {}
        }
    }

    /**
     * Builds the request only; nothing is sent until something subscribes or blocks on the Single.
     */
    private Single addMovieToFavorites(Movie movie) {
        return apiSyncRequest.addMovieToFavorites(movie.getId());
    }

    private Single addSeriesToFavorites(Series series) {
        return apiSyncRequest.addSeriesToFavorites(series.getId());
    }

    private Single addMovieHistory(Movie movie, long durationSeconds, int percentage) {
        return apiSyncRequest.addMovieContinueWatching(
            movie.getId(), durationSeconds, percentage);
    }

    private Single addEpisodeHistory(Episode episode, long durationSeconds, int percentage) {
        return apiSyncRequest.addEpisodeContinueWatching(
            episode.getId(), durationSeconds, percentage);
    }

    /**
     * Shutdown the sync service executor
     */
    public void shutdown() {
        // After shutdown, queued pushes still finish, but a later syncAllDataToServer call makes
        // execute throw RejectedExecutionException.
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
        }
    }

    /**
     * Count the local items that can be synced
     */
    public int getLocalItemsCount() {
        // Counts the same four lists as syncAllItems, including items with zero durations that are
        // counted there but not sent.
        try {
            List<Movie> favoriteMovies = (ArrayList<Movie>) repository.getFavoriteMovies();
            List<Series> favoriteSeries = (ArrayList<Series>) repository.getFavoriteSeries();
            List<Movie> watchedMovies = (ArrayList<Movie>) repository.getWatchedMovies();
            List<Episode> continueEpisodes = repository.getContinueWatchingEpisodes();

            // Any exception, including a failed ArrayList cast, makes the count 0 and not an
            // error.
            return favoriteMovies.size() + favoriteSeries.size()
                   + watchedMovies.size() + continueEpisodes.size();
        } catch (Exception e) {
            printSyncError(e);
            return 0;
        }
    }

    /**
     * Fetch all favorites from server into the local database.
     * This runs in background and doesn't block UI.
     */
    public void fetchFavoritesFromServer() {
        // Fetch movie favorites
        repository.getMovieFavorites(1, 1000)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                (response) -> {
                    // Runs on the main thread because of observeOn, so every repository.saveMovie
                    // call for the response runs there too.
                    handleMovieFavorites(this, response);
                },
                (error) -> {
                    printFetchError(error);
                }
            );

        // Fetch series favorites
        repository.getSeriesFavorites(1, 1000)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                (response) -> {
                    // The movie and series requests are independent, so they may finish in either
                    // order, and one failing does not affect the other.
                    handleSeriesFavorites(this, response);
                },
                (error) -> {
                    printFetchError(error);
                }
            );
    }

    /**
     * Only reads the message: a failed fetch leaves local data unchanged and tells no listener.
     */
    private static void printFetchError(Throwable error) {
        error.getMessage();
    }

    private void applyMovieFavorites(FavoritesResponse response) {
        // A null response or null data list does nothing. Local favorites absent from the response
        // are left as they are, not cleared.
        if (response != null && response.getData() != null) {
            List data = response.getData();
            data.size();
            Iterator iterator = data.iterator();

            while (iterator.hasNext()) {
                Movie movie = (Movie) iterator.next();
                movie.setIsFavorite(true);
                this.repository.saveMovie(movie);
            }
        }
    }

    /**
     * Same handling as the movie version, with each item saved through saveSeries.
     */
    private void applySeriesFavorites(FavoritesResponse response) {
        if (response != null && response.getData() != null) {
            List data = response.getData();
            data.size();
            Iterator iterator = data.iterator();

            while (iterator.hasNext()) {
                Series series = (Series) iterator.next();
                series.setIsFavorite(true);
                this.repository.saveSeries(series);
            }
        }
    }

    public static void logFetchError(Throwable error) {
        printFetchError(error);
    }

    /**
     * Static entry point used by the subscribe callbacks; it forwards to the private method on the
     * given instance.
     */
    public static void handleMovieFavorites(DataSyncService service, FavoritesResponse response) {
        service.applyMovieFavorites(response);
    }

    public static void handleSeriesFavorites(DataSyncService service, FavoritesResponse response) {
        service.applySeriesFavorites(response);
    }

    public static void logSyncError(Throwable error) {
        printSyncError(error);
    }

    /**
     * Runs the whole push on the caller's thread and blocks it until every item has been sent.
     */
    public static void runFullSync(DataSyncService service, SyncProgressListener listener) {
        service.syncAllItems(listener);
    }

    /**
     * Returns the unsent Single; the caller must subscribe for any request to go out.
     */
    public static Single addMovieToFavoritesTask(DataSyncService service, Movie movie) {
        return service.addMovieToFavorites(movie);
    }

    private static void printSyncError(Throwable error) {
        error.getMessage();
    }
}
