package app.series;

import android.os.Handler;

import com.melverio.series.EpisodePlayerActivity;

/**
 * Repositions the player's two watermark views and reschedules itself on the given handler.
 */
public final class PlaybackProgressTicker implements Runnable {
    /**
     * Holds the activity strongly, so it stays reachable while this runnable is still queued on
     * the handler.
     */
    public final EpisodePlayerActivity activity;
    public final Handler handler;
    @Override public void run() {
        // Reposition both watermarks, then run again in 8 seconds
        EpisodePlayerActivity.moveViewRandomly(activity, activity.watermarkTop);
        EpisodePlayerActivity.moveViewRandomly(activity, activity.watermarkBottom);
        // Posting itself again keeps the loop going every 8000 ms until this runnable's callbacks
        // are removed from the handler.
        handler.postDelayed(this, 8000);
    }

    public PlaybackProgressTicker(EpisodePlayerActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }
}
