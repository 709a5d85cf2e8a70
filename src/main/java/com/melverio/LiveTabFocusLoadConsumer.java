/*
 * Success callback for the category load started by live-tab focus. When the activity's category
 * list fragment exists, the list, which may be null, is passed to it and kept in liveCategories;
 * with no fragment the result is dropped and the cached list is left unchanged.
 */
package com.melverio;

import app.channel.listener.CategoryListFragment;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class LiveTabFocusLoadConsumer implements Consumer<List> {
    public final LiveTabFocusListener listener;

    public LiveTabFocusLoadConsumer(LiveTabFocusListener liveTabFocusListener) {
        this.listener = liveTabFocusListener;
    }

    @Override
    public final void accept(List categories) throws Exception {
        if (categories != null) {
            categories.size();
        }
        CategoryListFragment categoryListFragment = this.listener.activity.appState;
        if (categoryListFragment != null) {
            categoryListFragment.setCategories(categories);
            this.listener.activity.liveCategories = categories;
            if (categories != null) {
                categories.size();
            }
        }
    }
}
