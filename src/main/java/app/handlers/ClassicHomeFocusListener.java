/*
 * Watches focus changes on the classic home screen and, when focus enters the banner groups view
 * from any view outside it, posts a RunnableTask2 to the home scroll view carrying a 90dp offset
 * in pixels. A view counts as inside when it is the banner groups view or has it somewhere up its
 * parent chain. Moves within the banner groups, or out of them, post nothing.
 */
package app.handlers;

import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.melverio.ClassicHomeActivity;

/**
 * Focus listener for the classic home screen.
 * When focus moves into the banner groups from outside them, posts a 90dp offset task to the home scroll view.
 */
public final class ClassicHomeFocusListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    public final ClassicHomeActivity activity;

    public ClassicHomeFocusListener(ClassicHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // Skips the event when focus is cleared or either view has not been assigned.
        if (newFocus == null || activity.bannerGroupsView == null || activity.homeScroll == null) return;

        boolean newIsBanner = false;
        if (newFocus == activity.bannerGroupsView) {
            newIsBanner = true;
        } else {
            ViewParent parent = newFocus.getParent();
            while (parent != null) {
                if (parent == activity.bannerGroupsView) { newIsBanner = true; break; }
                parent = parent.getParent();
            }
        }

        boolean oldIsBanner = false;
        // A null oldFocus, as on the first focus, counts as outside, so that first focus landing
        // in the banner still posts the task.
        if (oldFocus != null && activity.bannerGroupsView != null) {
            if (oldFocus == activity.bannerGroupsView) {
                oldIsBanner = true;
            } else {
                ViewParent parent = oldFocus.getParent();
                while (parent != null) {
                    if (parent == activity.bannerGroupsView) { oldIsBanner = true; break; }
                    parent = parent.getParent();
                }
            }
        }

        if (newIsBanner && !oldIsBanner) {
            // Converts 90dp to pixels: density 1.5 gives 135 px, 2.0 gives 180 px.
            int scrollPx = (int) (90 * activity.getResources().getDisplayMetrics().density);
            activity.homeScroll.post(new RunnableTask2(scrollPx, 0, this));
        }
    }
}
