/*
 * Watches every focus change in a view tree and tells the owning fragment to shift its rows when
 * the newly focused view is its bottomRowRecycler or any view nested inside it, and to unshift
 * them otherwise.
 */
package app.home;

import android.view.View;
import android.view.ViewTreeObserver;

public final class GlobalFocusListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    public final LeanbackHomeFragment owner;

    public GlobalFocusListener(LeanbackHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // A null new focus (focus cleared) leaves the current shift state unchanged.
        if (newFocus == null) {
            return;
        }

        // Check whether the new focus is the bottom row or inside it
        boolean isTopRow = false;
        // With no bottom row recycler, every focus change unshifts the rows.
        if (owner.bottomRowRecycler != null) {
            View checker = newFocus;
            // Walks up the parent chain; e.g. a card inside a row item inside the recycler matches
            // after two steps up.
            while (checker != null) {
                if (checker == owner.bottomRowRecycler) {
                    isTopRow = true;
                    break;
                }
                // Stop when the parent is no longer a View
                if (!(checker.getParent() instanceof View)) break;
                checker = (View) checker.getParent();
            }
        }

        if (isTopRow) {
            owner.setRowsShifted(true);
        } else {
            owner.setRowsShifted(false);
        }
    }
}
