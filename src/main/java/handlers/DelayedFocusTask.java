package handlers;

import com.melverio.MainActivity;
import com.melverio.R;

/**
 * One of MainActivity's start-up focus retries: puts focus on the Home tab while Home is the
 * selected tab and nothing else has taken it.
 */
public final class DelayedFocusTask implements Runnable {
    public final MainActivity activity;
    public final int delay;

    public DelayedFocusTask(MainActivity activity, int delay) {
        this.activity = activity;
        this.delay = delay;
    }

    @Override
    public void run() {
        MainActivity a = activity;
        if (a.selectedTab == R.id.home_tab && a.homeTab != null && !a.homeTab.hasFocus()) {
            a.homeTab.requestFocus();
        }
    }
}
