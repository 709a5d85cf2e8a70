/*
 * Runs after the panels are shown. It smooth-scrolls the category column to the selected category
 * and, while the category column is active, posts ScrollToItemRunnable to focus that row once
 * scrolling has begun. While the channel column is active it focuses the playing channel, then
 * calls restoreFocus in case nothing holds focus. Any exception is ignored.
 */
package com.melverio.channel;

import com.melverio.model.LiveCategory;

import java.util.List;

public final class ScrollToCategoryRunnable implements Runnable {
    public final ChannelHomeActivity activity;

    public ScrollToCategoryRunnable(ChannelHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            int pos = activity.categoryAdapter.selectedPosition;
            if (pos >= 0) {
                List<LiveCategory> categories = activity.categoryAdapter.categories;
                if (categories != null && pos < categories.size()) {
                    activity.categoriesRecycler.smoothScrollToPosition(pos);
                    if (activity.inCategories) {
                        activity.categoriesRecycler.post(new ScrollToItemRunnable(this, pos));
                    }
                }
            }
            if (!activity.inCategories && activity.channelListFragment != null && activity.channelListFragment.recyclerView != null) {
                activity.focusChannelItem();
            }
            ChannelHomeActivity.restoreFocus(activity);
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
