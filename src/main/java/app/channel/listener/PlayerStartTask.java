/*
 * Runnable for the channel player whose mode picks a small UI step: committing the pending number
 * input, focusing the first channel row through PlayerCleanupTask's mode 0, or showing a "Stream
 * not available" toast.
 */
package app.channel.listener;

import android.widget.Toast;

import com.melverio.channel.ChannelPlayerActivityNew;

public final class PlayerStartTask implements Runnable {
    public final int mode;
    public final ChannelPlayerActivityNew activity;

    public PlayerStartTask(ChannelPlayerActivityNew channelPlayerActivityNew, int i) {
        this.mode = i;
        this.activity = channelPlayerActivityNew;
    }

    @Override
    public final void run() {
        int i = this.mode;
        ChannelPlayerActivityNew channelPlayerActivityNew = this.activity;
        switch (i) {
            case 0:
                int i2 = ChannelPlayerActivityNew.DEFAULT_INDEX;
                channelPlayerActivityNew.commitNumberInput();
                return;
            case 1:
                // The same job as PlayerCleanupTask's mode 0: scroll to the first channel and focus it.
                new PlayerCleanupTask(channelPlayerActivityNew, 0).run();
                return;
            default:
                i = ChannelPlayerActivityNew.DEFAULT_INDEX;
                // The toast is skipped once the activity is finishing or destroyed, because
                // StreamResolveTask can report a redirect without a target after the screen has
                // closed.
                if (!(channelPlayerActivityNew.isFinishing() || channelPlayerActivityNew.isDestroyed())) {
                    Toast.makeText(channelPlayerActivityNew, "Stream not available", Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }
}
