/*
 * Runnable for the channel player: mode 0 hides the channel info overlay. Any other mode shows a
 * "Connection error" toast, which StreamResolveTask posts when its probe throws.
 */
package app.channel.listener;

import android.view.View;
import android.widget.Toast;

import com.melverio.channel.ChannelPlayerActivityNew;

public final class ViewHideTask implements Runnable {
    public final int mode;
    public final ChannelPlayerActivityNew activity;

    public ViewHideTask(ChannelPlayerActivityNew channelPlayerActivityNew, int i) {
        this.mode = i;
        this.activity = channelPlayerActivityNew;
    }

    @Override
    public final void run() {
        int i = this.mode;
        ChannelPlayerActivityNew channelPlayerActivityNew = this.activity;
        int i2;
        switch (i) {
            case 0:
                channelPlayerActivityNew.channelInfoOverlay.setVisibility(View.GONE);
                return;
            default:
                i2 = ChannelPlayerActivityNew.DEFAULT_INDEX;
                // The toast is skipped when the activity is finishing or destroyed, so a late
                // probe failure shows nothing on a closing screen.
                if (!(channelPlayerActivityNew.isFinishing() || channelPlayerActivityNew.isDestroyed())) {
                    Toast.makeText(channelPlayerActivityNew, "Connection error", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
        }
    }
}
