/*
 * Runnable for the channel player whose mode picks one of three jobs: focusing the first channel
 * row, releasing the player and closing the activity, or taking the watermark down. The watermark
 * mode is the delayed partner of ChannelPlayerTask's watermark mode, which stores the refresher
 * that this mode removes.
 */
package app.channel.listener;

import android.view.View;

import com.melverio.channel.ChannelPlayerActivityNew;

public final class PlayerCleanupTask implements Runnable {
    public final int mode;
    public final ChannelPlayerActivityNew activity;

    public PlayerCleanupTask(ChannelPlayerActivityNew channelPlayerActivityNew, int i) {
        this.mode = i;
        this.activity = channelPlayerActivityNew;
    }

    @Override
    public final void run() {
        int i = this.mode;
        ChannelPlayerActivityNew channelPlayerActivityNew = this.activity;
        View s;
        switch (i) {
            case 0:
                channelPlayerActivityNew.channelsRecycler.scrollToPosition(0);
                // After the scroll, row 0 may not be laid out yet. When it is missing, the lookup
                // is posted to run again later on the main thread, and if the row is still missing
                // then, nothing gets focus.
                s = channelPlayerActivityNew.channelsRecycler.getLayoutManager().findViewByPosition(0);
                if (s != null) {
                    s.requestFocus();
                } else {
                    channelPlayerActivityNew.channelsRecycler.post(() -> {
                        View first = channelPlayerActivityNew.channelsRecycler.getLayoutManager().findViewByPosition(0);
                        if (first != null) {
                            first.requestFocus();
                        }
                    });
                }
                return;
            case 1:
                // The player is stopped, released and set to null before finish, so tasks that
                // check for a null player, such as the buffering retry, leave it alone.
                if (channelPlayerActivityNew.player != null) {
                    channelPlayerActivityNew.player.stop();
                    channelPlayerActivityNew.player.release();
                    channelPlayerActivityNew.player = null;
                }
                channelPlayerActivityNew.finish();
                return;
            default:
                // Removing the refresher cancels its pending post. With no refresher stored, there
                // is nothing to cancel.
                if (channelPlayerActivityNew.statusRefresher != null) {
                    channelPlayerActivityNew.mainHandler.removeCallbacks(channelPlayerActivityNew.statusRefresher);
                }
                if (channelPlayerActivityNew.watermarkTop != null) {
                    channelPlayerActivityNew.watermarkTop.setVisibility(View.GONE);
                }
                if (channelPlayerActivityNew.watermarkBottom != null) {
                    channelPlayerActivityNew.watermarkBottom.setVisibility(View.GONE);
                    return;
                }
                return;
        }
    }
}
