package app.home;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener set on the banner rows of {@link HomeGroupAdapter}.
 */
public final class GroupKeyListener implements View.OnKeyListener {
    public final HomeGroupAdapter adapter;
    public final int position;

    public GroupKeyListener(HomeGroupAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // This cast runs on every key event before the key is checked, so adapter.bannerAdapter
        // must always be the LeanbackHomeFragment.
        LeanbackHomeFragment fragment = (LeanbackHomeFragment) adapter.bannerAdapter;
        // Only D-pad UP presses in the first group are consumed. Returning false lets every other
        // key move focus normally.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (position == 0) {
                // First group: navigate to the top row, or else to the continue watching button
                if (!fragment.isRtlLayout && fragment.topRowRecycler != null && fragment.topRowRecycler.getChildCount() > 0) {
                    fragment.setRowsShifted(false);
                    fragment.topRowRecycler.getChildAt(0).requestFocus();
                    return true;
                } else if (fragment.continueWatchingButton != null) {
                    fragment.continueWatchingButton.requestFocus();
                    return true;
                }
            }
        }
        return false;
    }
}
