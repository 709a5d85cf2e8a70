/*
 * Runnable that gives the MainActivity search tab focus, calling requestFocus only when the tab
 * does not already hold it.
 */
package app.handlers;

import com.melverio.MainActivity;

public final class FocusRunnable implements Runnable {
    private final MainActivity activity;

    public FocusRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        if (!activity.searchTab.isFocused()) {
            activity.searchTab.requestFocus();
        }
    }
}
