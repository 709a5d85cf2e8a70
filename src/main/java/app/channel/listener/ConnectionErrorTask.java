/*
 * Runnable that performs one of two UI actions on the channel home activity, chosen by kind. Kind
 * 0 moves focus to the favourite button. Any other kind shows a short connection-error toast,
 * which PlaybackStartTask posts with kind 1 when probing a stream throws.
 */
package app.channel.listener;

import android.view.View;
import android.widget.Toast;

import com.melverio.channel.ChannelHomeActivity;

public final class ConnectionErrorTask implements Runnable {
    public final ChannelHomeActivity activity;
    public final int kind;

    public ConnectionErrorTask(ChannelHomeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        ChannelHomeActivity activity = this.activity;
        switch (kind) {
            case 0:
            // Focus is requested only when the button is both shown and focusable.
            if (activity.favoriteButton.getVisibility() == View.VISIBLE && activity.favoriteButton.isFocusable()) {
                    activity.favoriteButton.requestFocus();
                }
                    break;
            default:
                Toast.makeText(activity, "Connection error", Toast.LENGTH_SHORT).show();
        }
    }
}
