/*
 * Asks the CategoryFragment's vertical grid to lay itself out again. A type of 0 only requests
 * layout, and any other type also invalidates the view so it is redrawn.
 */
package app.handlers;

import android.view.View;

import com.melverio.CategoryFragment;

/**
 * Re-layout tasks for the grid of a {@link CategoryFragment}; {@code type} selects the task.
 */
public final class GridLayoutRunnable implements Runnable {

    public final int type;
    public final CategoryFragment fragment;

    public GridLayoutRunnable(CategoryFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                View view = fragment.findVerticalGrid(fragment.getView());
                // Both branches skip all work when findVerticalGrid returns null, so running the
                // task with no grid found does nothing.
                if (view != null) {
                    view.requestLayout();
                    fragment.rowAdapter.size();
                }
                break;
            }

            default: {
                View view = fragment.findVerticalGrid(fragment.getView());
                if (view != null) {
                    view.requestLayout();
                    // Invalidate is added only in the default branch, which forces a redraw as
                    // well as a new layout pass.
                    view.invalidate();
                    fragment.rowAdapter.size();
                }
                break;
            }

        }
    }
}
