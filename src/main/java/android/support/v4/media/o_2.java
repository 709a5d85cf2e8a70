/*
 * Factories for a star rating and accessibility collection info, plus setters for a view's live
 * region, bitmap premultiplication and a transition listener.
 */
package android.support.v4.media;

import android.graphics.Bitmap;
import android.media.Rating;
import android.transition.Transition;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public final class o_2 {

    public static Rating c(float rating, int starStyle) {
        // The arguments are in the reverse order of Rating.newStarRating, which returns null when
        // starStyle is not a star style or rating is outside 0 to the star count; c(4f,
        // RATING_5_STARS) gives four of five stars.
        return Rating.newStarRating(starStyle, rating);
    }

    public static AccessibilityNodeInfo.CollectionInfo g(int rowCount, int columnCount) {
        // The false flag makes every collection built here non-hierarchical.
        return AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false);
    }

    public static void k(int mode,
            View view) {
        view.setAccessibilityLiveRegion(mode);
    }

    public static void m(Bitmap bitmap) {
        // Marks the pixel data as already multiplied by alpha, so drawing treats it that way.
        bitmap.setPremultiplied(true);
    }

    public static void p(Transition transition, Transition.TransitionListener listener) {
        transition.addListener(listener);
    }
}
