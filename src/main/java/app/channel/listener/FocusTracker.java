/*
 * Listens to every focus change inside CategoryListFragment's view and shows or hides the
 * favorites section according to which grid row holds focus. Focus outside the category grid
 * leaves the state unchanged.
 */
package app.channel.listener;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

public final class FocusTracker implements ViewTreeObserver.OnGlobalFocusChangeListener {
    public final CategoryListFragment fragment;

    public FocusTracker(CategoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGlobalFocusChanged(View oldFocus, View newFocus) {
        CategoryListFragment fragment = this.fragment;
        if (newFocus != null) {
            RecyclerView recycler = fragment.recyclerCategory;
            // Focus on a view nested inside a cell counts as focus on that cell.
            if (recycler != null && recycler.findContainingItemView(newFocus) != null) {
                RecyclerView categoryRecycler = fragment.recyclerCategory;
                View itemView = categoryRecycler.findContainingItemView(newFocus);
                RecyclerView.ViewHolder holder;
                if (itemView == null) {
                    holder = null;
                } else {
                    holder = categoryRecycler.getChildViewHolder(itemView);
                }

                if (holder != null) {
                    int adapterPosition = holder.getAdapterPosition();
                    // Favorites stay visible while focus is in the first grid row.
                    boolean inFirstRow;
                    // An unbound holder (-1) also counts as first row. With 3 columns, positions 0
                    // to 2 keep favorites shown and position 3 hides them.
                    if (adapterPosition < 0 || adapterPosition < fragment.columnCount) {
                        inFirstRow = true;
                    } else {
                        inFirstRow = false;
                    }

                    // The section is redrawn only when the value flips, not on every move within a
                    // row.
                    if (inFirstRow != fragment.showFavorites) {
                        fragment.showFavorites = inFirstRow;
                        fragment.updateFavoritesVisibility();
                    }
                }
            }
        }
    }
}
