/*
 * Thin wrappers over static layout building, text direction, runtime permission requests and a
 * media-description URI. The layout helper returns the builder, so the caller can apply the other
 * setters before calling build().
 */
package android.support.v4.media;

import android.app.Activity;
import android.media.MediaDescription;
import android.net.Uri;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;

public final class j_2 {

    public static StaticLayout.Builder f(CharSequence str, int lineCount, TextPaint textPaint, int width) {
        // The layout covers str from index 0 up to lineCount, so that argument acts as the end
        // offset and must not exceed str.length(); f("hello", 5, p, 100) lays out all five
        // characters in a width of 100.
        return StaticLayout.Builder.obtain(str, 0, lineCount, textPaint, width);
    }

    public static void m(StaticLayout.Builder builder,
        TextDirectionHeuristic heuristic) {
        builder.setTextDirection(heuristic);
    }

    public static void i(int requestCode, Activity activity,
        String[] permissions) {
        // The answer arrives later in the activity's onRequestPermissionsResult with the same
        // requestCode, which must not be negative.
        activity.requestPermissions(permissions, requestCode);
    }

    public static void l(MediaDescription.Builder builder,
            Uri mediaUri) {
        builder.setMediaUri(mediaUri);
    }
}
