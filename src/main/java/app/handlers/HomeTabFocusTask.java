/*
 * Returns focus to the home tab when it is the selected tab but not focused. It checks the home
 * tab and unchecks the search tab so their checked states agree.
 */
package app.handlers;

import android.view.View;
import android.widget.CheckedTextView;

import com.melverio.MainActivity;
import com.melverio.R;

/**
 * Gives focus back to the home tab when it is the selected tab and not already focused.
 */
public final class HomeTabFocusTask implements Runnable {
    public final MainActivity activity;

    public HomeTabFocusTask(MainActivity activity, int i) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity act = activity;
        if (act.selectedTab == R.id.home_tab) {
            View homeTab = act.homeTab;
            // When the tab already has focus nothing runs, so repeated posts leave focus and
            // checked states untouched.
            if (homeTab != null && !homeTab.isFocused()) {
                act.homeTab.requestFocus();
                act.homeTab.setChecked(true);
                CheckedTextView searchTab = act.searchTab;
                if (searchTab != null) {
                    searchTab.setChecked(false);
                }
            }
        }
    }
}
