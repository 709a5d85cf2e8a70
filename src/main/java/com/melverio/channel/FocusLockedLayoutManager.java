/*
 * A vertical LinearLayoutManager that keeps focus on the current item when left or right is
 * pressed. When a focus search finds nothing further in the list, it keeps focus on the current
 * view or, failing that, moves it to the last or first attached child.
 */
package com.melverio.channel;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FocusLockedLayoutManager extends LinearLayoutManager {
    @Override
    public final View onInterceptFocusSearch(View currentFocus, int direction) {
        // Returning currentFocus ends the search on the same view. Returning null lets the normal
        // search go on for up and down.
        return direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT ? currentFocus : null;
    }

    @Override
    public final View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        View v = super.onFocusSearchFailed(focused, direction, recycler, state);
        if (v != null) {
            return v;
        }
        // A focused view that is still attached keeps focus, so focus does not leave the list at
        // its ends.
        if (focused != null && focused.getParent() != null) {
            return focused;
        }
        // getChildCount counts only the attached child views, not all adapter items, so the
        // fallback picks the last or first visible row.
        final int itemCount = this.getChildCount();
        if (itemCount > 0) {
            if (direction == View.FOCUS_DOWN || direction == View.FOCUS_FORWARD) {
                return this.getChildAt(itemCount - 1);
            }
            return this.getChildAt(0);
        }
        return null;
    }

    public FocusLockedLayoutManager() {
        super(null, LinearLayoutManager.VERTICAL, false);
    }
}
