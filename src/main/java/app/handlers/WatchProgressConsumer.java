/*
 * Receives a watch-progress response and records the position captured at construction on the
 * player activity: PlayerActivity in mode 0, EpisodePlayerActivity otherwise. The response itself
 * is cast but not read.
 */
package app.handlers;

import com.melverio.BaseActivity;
import com.melverio.PlayerActivity;
import com.melverio.model.WatchProgressResponse;
import com.melverio.series.EpisodePlayerActivity;

import io.reactivex.functions.Consumer;

public final class WatchProgressConsumer implements Consumer {

    // 0 targets PlayerActivity, anything else EpisodePlayerActivity
    public final int mode;
    public final BaseActivity activity;
    /**
     * Captured when the consumer is built, and this value, not anything in the response, is what
     * gets stored.
     */
    public final long position;
    @Override
    public final void accept(Object obj) {
        long i = this.position;
        switch (mode) {
            case 0:
                // The activity must match the type for its mode, or the cast throws
                // ClassCastException.
                PlayerActivity playerActivity = (PlayerActivity)activity;
                WatchProgressResponse watchProgressResponse = (WatchProgressResponse) obj;
                playerActivity.lastProgressPosition = i;
                break;
            default:
                EpisodePlayerActivity episodePlayerActivity = (EpisodePlayerActivity)activity;
                WatchProgressResponse watchProgressResponse2 = (WatchProgressResponse) obj;
                episodePlayerActivity.lastSavedPosition = i;
                break;
        }
    }

    public WatchProgressConsumer(BaseActivity baseActivity, long j, int mode) {
        this.mode = mode;
        this.activity = baseActivity;
        this.position = j;
    }
}
