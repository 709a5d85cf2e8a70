/*
 * Refreshes the seek bar and play/pause icon, then reposts itself on the activity's main handler,
 * so one post keeps it running every 500 ms. The loop stops after the run that finds mainHandler
 * null.
 */
package app.handlers;

import android.os.Handler;

import com.melverio.PlayerActivity;

/**
 * Refreshes the seek bar and play/pause icon, repeating every 500 ms.
 */
public final class PlayerProgressTask implements Runnable {
    public final PlayerActivity activity;

    public PlayerProgressTask(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PlayerActivity a = activity;
        a.updateSeekBar();
        a.updatePlayPauseIcon();
        Handler h = a.mainHandler;
        if (h != null) {
            h.postDelayed(this, 500);
        }
    }
}
