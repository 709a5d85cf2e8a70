/*
 * Hides the activity's header container when the list scrolls down by more than 10 pixels, and
 * shows it again on an upward scroll of more than 10. Both moves animate translation and alpha
 * over 200 ms.
 */
package app.home;

import androidx.recyclerview.widget.RecyclerView;

import com.melverio.home.ContinueWatchingActivity;

public final class ContinueWatchingScrollListener extends RecyclerView.OnScrollListener {
    public final ContinueWatchingActivity activity;

    public ContinueWatchingScrollListener(ContinueWatchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        // sortByDate holds the header state here: it turns false on hide and true on show.
        // Repeated callbacks in the same direction therefore do not restart the animation, and
        // moves of 10 pixels or less change nothing.
        if (dy > 10 && activity.sortByDate) {
            activity.sortByDate = false;
            // Hide header when scrolling DOWN
            activity.headerContainer.animate()
                    .translationY(-activity.headerContainer.getHeight())
                    .alpha(0f)
                    .setDuration(200)
                    .start();
        } else if (dy < -10 && !activity.sortByDate) {
            activity.sortByDate = true;
            // Show header when scrolling UP
            activity.headerContainer.animate()
                    .translationY(0)
                    .alpha(1f)
                    .setDuration(200)
                    .start();
        }
    }
}
