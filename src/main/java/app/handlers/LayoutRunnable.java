package app.handlers;

import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import com.melverio.CategoryFragment;

/**
 * Layout refresh tasks for the grid of a {@link CategoryFragment}; {@code type} selects the task.
 */
public final class LayoutRunnable implements Runnable {

    public final int type;
    public final CategoryFragment fragment;

    public LayoutRunnable(CategoryFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                // Stops when either check is null, before the grid lookup uses the view.
                if (fragment.getActivity() == null || fragment.getView() == null) return;
                View gridView = fragment.findVerticalGrid(fragment.getView());
                if ((gridView instanceof VerticalGridView)) {
                    fragment.rowAdapter.size();
                    if (!fragment.hasMorePages || fragment.isLoading || fragment.rowAdapter.size() <= 0) {
                        fragment.rowAdapter.size();
                    }
                }
                break;

            default:
                // requestLayout remeasures the grid and invalidate redraws it; a missing grid is
                // skipped.
                View view = fragment.findVerticalGrid(fragment.getView());
                if (view != null) {
                    view.requestLayout();
                    view.invalidate();
                }
                break;

        }
    }
}
