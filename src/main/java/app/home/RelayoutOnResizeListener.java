/*
 * Recomputes the owning fragment's row offsets whenever a watched view changes width.
 */
package app.home;

import android.view.View;

public final class RelayoutOnResizeListener implements View.OnLayoutChangeListener {
    public final LeanbackHomeFragment owner;

    public RelayoutOnResizeListener(LeanbackHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int newW = right - left;
        int oldW = oldRight - oldLeft;

        // Only width matters: moving from 0..1280 to 100..1380 keeps width 1280 and triggers
        // nothing.
        if (newW != oldW) {
            // Width changed — full relayout
            owner.updateRowOffsets();
        }
    }
}
