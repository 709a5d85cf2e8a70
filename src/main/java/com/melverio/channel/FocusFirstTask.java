package com.melverio.channel;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Moves focus to the first channel when there is one and the panel is shown; otherwise it sends
 * focus back to the selected category.
 */
public final class FocusFirstTask implements Runnable {
    public final ChannelHomeActivity activity;

    @Override
    public final void run() {
        // Only proceed if there are channels and the channels panel is visible
        if (activity.channels == null || activity.channels.isEmpty()) {
            if (activity.categoryAdapter != null && activity.categoryAdapter.selectedPosition >= 0) {
                activity.scrollCategoryTo(activity.categoryAdapter.selectedPosition);
            }
            return;
        }
        
        // A null channelsHolder counts as visible and goes on to the channel step.
        if (activity.channelsHolder != null && activity.channelsHolder.getVisibility() != View.VISIBLE) {
            if (activity.categoryAdapter != null && activity.categoryAdapter.selectedPosition >= 0) {
                activity.scrollCategoryTo(activity.categoryAdapter.selectedPosition);
            }
            return;
        }
        
        // Only scroll to first channel if channels panel is visible
        RecyclerView recycler = activity.channelListFragment.recyclerView;
        // A null recycler or layout manager ends the task without the category fallback.
        if (recycler == null || recycler.getLayoutManager() == null) return;
        
        // Scroll to first channel
        recycler.scrollToPosition(0);
        
        // Request focus on first channel after scroll completes
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                View firstChild = recycler.getLayoutManager().findViewByPosition(0);
                if (firstChild != null) {
                    firstChild.requestFocus();
                } else {
                    // Fallback: keep focus on category if channel not available
                    if (activity.categoryAdapter != null && activity.categoryAdapter.selectedPosition >= 0) {
                        activity.scrollCategoryTo(activity.categoryAdapter.selectedPosition);
                    }
                }
            }
        }, 50);
    }

    public FocusFirstTask(ChannelHomeActivity activity) {
        this.activity = activity;
    }
}
