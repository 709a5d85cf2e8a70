/*
 * Runs one deferred UI step chosen by kind, casting target to the type that kind expects: 0
 * refreshes one CategoryAdapter row, 1 focuses a category row in ChannelHomeActivity, 2 scrolls
 * ChannelPlayerActivityNew's channel list and focuses a row, and any other kind hands target and
 * position to ApiSyncRequest.invokeTrackEpisodeView. A kind paired with the wrong target type
 * fails with ClassCastException.
 */
package app.channel.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melverio.channel.CategoryAdapter;
import com.melverio.channel.ChannelHomeActivity;
import com.melverio.channel.ChannelPlayerActivityNew;
import com.melverio.data.service.ApiSyncRequest;

public final class DeferredChannelAction implements Runnable {
    public final int kind;
    public final Object target;
    public final int position;

    /**
     * Argument order is position, kind, target, unlike the field order.
     */
    public DeferredChannelAction(int position, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int position = this.position;
        Object target = this.target;
        switch(kind) {
            case 0:
                CategoryAdapter adapter = (CategoryAdapter)target;
                // Out-of-range positions are skipped: with 10 items, only positions 0 to 9 are
                // notified.
                if (position >= 0) {
                    if (position < adapter.getItemCount()) {
                        adapter.notifyItemChanged(position);
                    }
                }
                break;
            case 1:
                ChannelHomeActivity homeActivity = (ChannelHomeActivity)target;
                RecyclerView.ViewHolder holder = homeActivity.categoriesRecycler.findViewHolderForAdapterPosition(position);
                // An already laid-out row is focused at once, and the break skips the scroll.
                if (holder != null) {
                    View itemView = holder.itemView;
                    if (itemView != null) {
                        itemView.requestFocus();
                        break;
                    }
                }

                // Item not laid out yet: scroll to it and retry after layout.
                homeActivity.categoriesRecycler.scrollToPosition(position);
                // The retry runs once, after the scroll's layout pass; if the row is still
                // missing, focus stays where it was.
                homeActivity.categoriesRecycler.post(() -> {
                    RecyclerView.ViewHolder laidOut = homeActivity.categoriesRecycler.findViewHolderForAdapterPosition(position);
                    if (laidOut != null) {
                        laidOut.itemView.requestFocus();
                    }
                });
                break;
            case 2:
                ChannelPlayerActivityNew playerActivity = (ChannelPlayerActivityNew)target;
                // This kind always scrolls first, then looks the row up in the layout manager
                // after layout; a row still not laid out is left unfocused.
                playerActivity.channelsRecycler.scrollToPosition(position);
                playerActivity.channelsRecycler.post(() -> {
                    View view = playerActivity.channelsRecycler.getLayoutManager().findViewByPosition(position);
                    if (view != null) {
                        view.requestFocus();
                    }
                });
                break;
            default:
                ApiSyncRequest.invokeTrackEpisodeView((ApiSyncRequest)target, position);
        }

    }
}
