/*
 * Handles D-pad keys on one cell of the category grid so that focus can leave the grid for the
 * sort button, the favorites list or the activity's live view. Only key-down events are
 * considered. Up from the first row is routed to the sort button or the first favorite, and the
 * start-direction key on the first cell goes to the live view. Any key not handled returns false,
 * so the framework moves focus as usual.
 */
package app.channel.listener;

import android.view.KeyEvent;
import android.view.View;

import com.melverio.R;

public final class CategoryKeyListener implements View.OnKeyListener {
    public final CategoryRowHolder rowHolder;
    public final androidx.leanback.widget.ItemBridgeAdapter.ViewHolder viewHolder;

    public CategoryKeyListener(CategoryRowHolder categoryRowHolder, androidx.leanback.widget.ItemBridgeAdapter.ViewHolder holder) {
        this.rowHolder = categoryRowHolder;
        this.viewHolder = holder;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        CategoryRowHolder categoryRowHolder = this.rowHolder;
        categoryRowHolder.getClass();
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // The position is read when the key arrives rather than stored, so a recycled holder
        // reports its current cell. A negative value means the holder is not bound to a position,
        // and the key is left alone.
        int position = this.viewHolder.getAdapterPosition();
        if (position < 0) {
            return false;
        }
        CategoryListFragment categoryListFragment = categoryRowHolder.owner;
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            int columnCount = categoryListFragment.columnCount;
            // A position below the column count is in the first row. With 4 columns, cells 0 to 3
            // qualify, and cell 3 is the one sent to the sort button.
            if (position < columnCount) {
                // the last cell of the first row moves up to the sort button
                if (columnCount > 1 && position == columnCount - 1) {
                    View sortButton = categoryListFragment.btnSort;
                    if (sortButton != null && sortButton.getVisibility() == View.VISIBLE) {
                        categoryListFragment.btnSort.requestFocus();
                        return true;
                    }
                }
                View favorites = categoryListFragment.recyclerFavorites;
                View firstFavorite;
                // Other first-row cells go to the first child view of the favorites list, which
                // exists only once that list has laid out an item. Failing that, the sort button
                // is tried, and otherwise the key is not consumed.
                if (favorites != null && favorites.getVisibility() == View.VISIBLE
                        && (firstFavorite = categoryListFragment.recyclerFavorites.getChildAt(0)) != null) {
                    firstFavorite.requestFocus();
                    return true;
                }
                View view3 = categoryListFragment.btnSort;
                if (view3 != null && view3.getVisibility() == View.VISIBLE) {
                    categoryListFragment.btnSort.requestFocus();
                    return true;
                }
                return false;
            }
        }
        if (position != 0) {
            return false;
        }
        int i2 = CategoryListFragment.defaultIndex;
        // The start-direction key is LEFT, or RIGHT when the fragment is right-to-left. Keys from
        // any cell but the first, and Up from lower rows, end up unhandled here.
        if (keyCode != (categoryListFragment.isRtl() ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT) || categoryListFragment.getActivity() == null) {
            return false;
        }
        View liveView = categoryListFragment.getActivity().findViewById(R.id.live);
        if (liveView == null) {
            return false;
        }
        liveView.requestFocus();
        return true;
    }
}
