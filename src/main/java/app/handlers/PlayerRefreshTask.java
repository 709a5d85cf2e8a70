/*
 * Moves the top and bottom watermarks through PlayerActivity.moveToRandomPosition, then reposts
 * itself on the given handler. One post therefore starts an 8-second loop that continues until its
 * callbacks are removed from that handler.
 */
package app.handlers;

import android.os.Handler;

import com.melverio.PlayerActivity;

/**
 * Moves both watermarks to new positions, repeating every 8 seconds.
 */
public final class PlayerRefreshTask implements Runnable {
    public final PlayerActivity activity;
    public final Handler handler;

    public PlayerRefreshTask(PlayerActivity activity, Handler handler) {
        this.activity = activity; this.handler = handler;
    }

    @Override
    public final void run() {
        PlayerActivity act = activity;
        PlayerActivity.moveToRandomPosition(act, act.watermarkTop);
        PlayerActivity.moveToRandomPosition(act, act.watermarkBottom);
        handler.postDelayed(this, 8000);
    }
}
