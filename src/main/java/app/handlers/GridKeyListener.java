/*
 * Lets D-pad up move from a category grid's first row to a header view, consuming that key event.
 * All other keys, key releases and up presses in lower rows return false, so the grid handles them
 * normally.
 */
package app.handlers;

import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import com.melverio.CategoryFragment;

public final class GridKeyListener implements View.OnKeyListener {
    public final CategoryFragment fragment;
    public final VerticalGridView gridView;
    public final View headerView;

    public GridKeyListener(CategoryFragment categoryFragment, VerticalGridView verticalGridView, View view) {
        this.fragment = categoryFragment;
        this.gridView = verticalGridView;
        this.headerView = view;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        CategoryFragment categoryFragment = this.fragment;
        // Pressing up on the first grid row moves focus to the header view
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_DPAD_UP) {
            int columnCount = categoryFragment.getColumnCount();
            // Positions below the column count form the first row; with 4 columns, positions 0 to
            // 3 jump to the header, while position 4 moves up within the grid.
            if (this.gridView.getSelectedPosition() < columnCount) {
                this.headerView.requestFocus();
                return true;
            }
        }
        return false;
    }
}
