package app.channel.listener;

import android.view.View;
import android.widget.Toast;

import com.melverio.channel.ChannelPlayerActivityNew;

/**
 * Runnable whose mode picks the job: 0 commits the typed channel number, 1 scrolls to the first
 * channel and focuses it, and any other value reports an unavailable stream.
 */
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
        View s;
        switch (i) {
            case 0:
                int i2 = ChannelPlayerActivityNew.DEFAULT_INDEX;
                channelPlayerActivityNew.commitNumberInput();
                return;
            case 1:
                channelPlayerActivityNew.channelsRecycler.scrollToPosition(0);
                s = channelPlayerActivityNew.channelsRecycler.getLayoutManager().findViewByPosition(0);
                // If the first row has no view yet, it is looked up again after the next layout pass.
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
            default:
                i = ChannelPlayerActivityNew.DEFAULT_INDEX;
                // The toast is skipped once the activity is finishing or destroyed.
                if (!(channelPlayerActivityNew.isFinishing() || channelPlayerActivityNew.isDestroyed())) {
                    Toast.makeText(channelPlayerActivityNew, "Stream not available", Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }
}
