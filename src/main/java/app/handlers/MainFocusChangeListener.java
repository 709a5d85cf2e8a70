/*
 * Collapses or expands a main activity's sidebar each time focus moves within the window. The
 * newly focused view is classified by the activity's own zone tests. Navigation takes priority
 * over the other zones. Focus landing outside every listed zone leaves the sidebar unchanged.
 */
package app.handlers;

import android.view.View;
import android.view.ViewTreeObserver;

import com.melverio.MainActivity;
import com.melverio.R;

/**
 * Handles sidebar collapse/expand based on current focus zone.
 */
public final class MainFocusChangeListener implements ViewTreeObserver.OnGlobalFocusChangeListener {

    private final MainActivity activity;

    public MainFocusChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // A null new focus, meaning focus was cleared, changes nothing.
        if (newFocus != null) {
            boolean isNavSelected = activity.isNavigationView(newFocus);
            boolean isCategoryTabsSelected = activity.isInCategoryTabs(newFocus);
            boolean isVideoViewSelected = MainActivity.isInContentGrid(newFocus) || activity.isInBannerList(newFocus) || MainActivity.isInMixedResults(newFocus);
            boolean isContainerSelected = (newFocus.getId() == R.id.container) || activity.isInContainer(newFocus);

            // Example: a view that is both in the navigation and in the container counts as
            // navigation, so the sidebar expands instead of collapsing.
            if (!isNavSelected && (isCategoryTabsSelected || isVideoViewSelected || isContainerSelected)) {
                activity.collapseSidebar();
            } else if (isNavSelected) {
                activity.expandSidebar();
            }
        }
    }
}
