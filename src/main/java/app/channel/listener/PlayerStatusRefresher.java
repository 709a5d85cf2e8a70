/*
 * A self-repeating main-thread task that moves both watermarks to new random spots, then re-posts
 * itself on mainHandler every 8 seconds for as long as it stays queued there.
 */
package app.channel.listener;

import com.melverio.channel.ChannelPlayerActivityNew;

public final class PlayerStatusRefresher implements Runnable {

    public final ChannelPlayerActivityNew activity;

    public PlayerStatusRefresher(ChannelPlayerActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ChannelPlayerActivityNew a = activity;

        // Reposition the watermarks, then repeat every 8 seconds
        ChannelPlayerActivityNew.positionRandomly(a, a.watermarkTop);
        ChannelPlayerActivityNew.positionRandomly(a, a.watermarkBottom);

        a.mainHandler.postDelayed(this, 8_000);
    }
}
