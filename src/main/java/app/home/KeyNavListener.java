package app.home;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class KeyNavListener implements View.OnKeyListener {
    public final int mode; // 0 = bottom row, otherwise top row
    public final LeanbackHomeFragment owner;

    public KeyNavListener(LeanbackHomeFragment owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Any mode other than 0 takes the default branch.
        switch (mode) {
            case 0:
                // Key-up events pass through unhandled.
                if (event.getAction() != KeyEvent.ACTION_DOWN) return false;

                // In RTL the navigation key is RIGHT instead of LEFT
                final int nextKey = owner.isRtl() ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;

                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    View focused = owner.bottomRowRecycler.getFocusedChild();
                    if (focused != null) {
                        int pos = owner.bottomRowRecycler.getChildAdapterPosition(focused);
                        if (pos == 0) {
                            // First card on bottom row pressed UP

                            if (!owner.isRtlLayout && owner.topRowRecycler != null
                                    && owner.topRowRecycler.getChildCount() > 0) {
                                // If not rtl, focus first card on top row
                                owner.setRowsShifted(false);
                                owner.topRowRecycler.getChildAt(0).requestFocus();
                            } else {
                                // Otherwise focus the continue-watching button
                                if (owner.continueWatchingButton != null) {
                                    owner.continueWatchingButton.requestFocus();
                                } else {
                                    // With no target, returning false leaves UP to the default
                                    // focus search.
                                    return false;
                                }
                            }
                            return true;
                        }
                    }
                }

                // Checked after UP, so from any bottom-row card the key toward the start side
                // hands focus to navigation.
                if (keyCode == nextKey) {
                    owner.focusHomeTab();
                    return true;
                }
                return false;

            default:
                // UP is consumed; DOWN moves focus back to the rows when possible
                if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
                // UP is swallowed so focus cannot move upward from here.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) return true;
                // DOWN is consumed only when requestRowFocus succeeds. Otherwise default handling
                // runs.
                return keyCode == KeyEvent.KEYCODE_DPAD_DOWN && owner.requestRowFocus();
        }
    }
}
