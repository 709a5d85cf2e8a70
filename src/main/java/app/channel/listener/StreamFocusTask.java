/*
 * Runnable that runs one of two actions on the channel home activity, chosen by kind. Kind 0
 * restores focus only when no view in the activity has it. Any other kind shows a short "Stream
 * not available" toast, which PlaybackStartTask posts for a redirect that has no location.
 */
package app.channel.listener;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.melverio.channel.ChannelHomeActivity;

public final class StreamFocusTask implements Runnable {
    public final ChannelHomeActivity activity;
    public final int kind;

    public StreamFocusTask(ChannelHomeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        ChannelHomeActivity activity = this.activity;
        switch (kind) {
            case 0:
            if (activity.getCurrentFocus() == null) {
                    // Prefers the favourite button when it is visible and
                    // focusable. Otherwise it tries the row of the current channel.
                    if (activity.favoriteButton != null && activity.favoriteButton.getVisibility() == View.VISIBLE && activity.favoriteButton.isFocusable()) {
                        activity.favoriteButton.requestFocus();
                    } else if (activity.channelListFragment != null) {
                        RecyclerView recyclerView = activity.channelListFragment.recyclerView;
                        // findViewHolderForAdapterPosition returns null for a position that is not
                        // laid out, so an off-screen current channel leaves focus unset. A
                        // negative currentIndex, such as the -1 set when a new list arrives, skips
                        // the lookup.
                        if (recyclerView != null && activity.currentIndex >= 0) {
                            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(activity.currentIndex);
                            if (viewHolder != null && viewHolder.itemView != null) {
                                viewHolder.itemView.requestFocus();
                            }
                        }
                    }
                }
                    break;
            default:
                Toast.makeText(activity, "Stream not available", Toast.LENGTH_SHORT).show();
        }
    }
}
