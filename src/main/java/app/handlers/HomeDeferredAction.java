/*
 * Runs deferred work on the home activity: mode 0 focuses the live TV button, and any other mode
 * gives the first page section a minimum height taken from the scroll view's height.
 */
package app.handlers;

import com.melverio.ClassicHomeActivity;

public final class HomeDeferredAction implements Runnable {
    // 0 focuses the live TV button, anything else sizes the first page section
    public final int mode;
    public final ClassicHomeActivity activity;

    @Override
    public final void run() {
        int innerHeight;
        switch (this.mode) {
            case 0:
                this.activity.liveTvButton.requestFocus();
                return;
            default:
                innerHeight = this.activity.homeScroll.getHeight();
                // A zero height leaves the section unchanged; at 1000 px the section gets a
                // minimum of 550 px.
                if (innerHeight > 0) {
                    this.activity.firstPageSection.setMinimumHeight((int) (innerHeight * 0.55f));
                }
                return;
        }
    }

    public HomeDeferredAction(ClassicHomeActivity classicHomeActivity, int i2) {
        this.mode = i2;
        this.activity = classicHomeActivity;
    }
}
