/*
 * When an episode request fails, sets the same flags as the success path's last page and calls
 * showWhenReady, so the screen can show whatever was loaded. obj must be a Throwable, or the cast
 * throws.
 */
package app.home;

import com.melverio.home.ContinueWatchingActivity;

import io.reactivex.functions.Consumer;

/**
 * Failure path of loading recently watched episodes.
 */
public final class WatchedEpisodesErrorConsumer implements Consumer {
    public final ContinueWatchingActivity activity;

    /**
     * The page argument is accepted but not stored.
     */
    public WatchedEpisodesErrorConsumer(ContinueWatchingActivity activity, int page) {
        this.activity = activity;
    }

    @Override
    public void accept(Object obj) {
        activity.episodesRequested = false;
        activity.moviesLoaded = true;
        ((Throwable) obj).getMessage();
        activity.showWhenReady();
    }
}
