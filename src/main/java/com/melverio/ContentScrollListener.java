/*
 * Loads the next page of a CategoryFragment when scrolling brings the grid near the end of what
 * has been loaded. On each scroll-state change it finds the adapter position of the grid's last
 * child. It then compares that position with the fragment's rowAdapter size. When hasMorePages is
 * true, isLoading is false and the position falls in the last third of the items, it sets
 * isLoading, advances nextPage and calls the loader for the fragment's contentType. The fragment's
 * own code clears isLoading and hasMorePages.
 */
package com.melverio;

import android.view.View;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import android.support.v4.media.g_2;

/**
 * Scroll listener for infinite scrolling CategoryFragment.
 */
public final class ContentScrollListener extends RecyclerView.OnScrollListener {
    public final CategoryFragment fragment;

    public ContentScrollListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        // The cast requires the listener to be attached only to a VerticalGridView; any other
        // RecyclerView throws ClassCastException here.
        VerticalGridView verticalGridView = (VerticalGridView) recyclerView;
        CategoryFragment categoryFragment = fragment;
        
        // Get total item count
        int totalCount = categoryFragment.rowAdapter.size();
        
        // Find the last visible item position
        int lastVisibleItem = -1;
        if (verticalGridView.getChildCount() > 0) {
            // The last child in layout order is taken as the last visible item; an empty grid
            // leaves the position at -1, and no load is triggered.
            View lastChild = verticalGridView.getChildAt(verticalGridView.getChildCount() - 1);
            if (lastChild != null) {
                // This returns -1 (NO_POSITION) when the view's position is not yet known, for
                // example while an adapter update is pending.
                lastVisibleItem = verticalGridView.getChildAdapterPosition(lastChild);

                // Fall back to the ViewHolder if the direct lookup fails
                if (lastVisibleItem < 0) {
                    RecyclerView.ViewHolder viewHolder = verticalGridView.getChildViewHolder(lastChild);
                    if (viewHolder != null) {
                        lastVisibleItem = viewHolder.getAdapterPosition();

                    }
                }
            }
        }
        
        g_2.p(categoryFragment.contentType);

        // Check if we should load more content
        if (!categoryFragment.hasMorePages || categoryFragment.isLoading || totalCount == 0) {
            g_2.p(categoryFragment.contentType);
            return;
        }
        
        // Dynamic threshold based on total items - load more when approaching the end
        int threshold = Math.max(1, totalCount / 3);

        // Check if we have a valid last position and should load more
        if (lastVisibleItem >= 0 && lastVisibleItem >= totalCount - threshold) {
            g_2.p(categoryFragment.contentType);
            if (!categoryFragment.isLoading && categoryFragment.hasMorePages) {
                // The flag is set before the load starts, so further scroll events return at the
                // early check until the fragment clears it.
                categoryFragment.isLoading = true;
                categoryFragment.nextPage = categoryFragment.nextPage + 1;
                g_2.p(categoryFragment.contentType);
                CategoryFragment.ContentType contentType = categoryFragment.contentType;
                if (contentType == CategoryFragment.ContentType.MOVIES) {
                    categoryFragment.loadMovies(categoryFragment.nextPage, false);
                } else if (contentType == CategoryFragment.ContentType.SERIES) {
                    categoryFragment.loadSeries(categoryFragment.nextPage, false);
                } else if (contentType == CategoryFragment.ContentType.KIDS) {
                    categoryFragment.loadKidsContent(categoryFragment.nextPage, false);
                } else if (contentType == CategoryFragment.ContentType.HOME) {
                    // Home content takes no page number, but nextPage was still advanced above.
                    categoryFragment.loadHomePage(false);
                }
            }
        } else if (lastVisibleItem >= 0) {
            g_2.p(categoryFragment.contentType);
        }
    }
}
