package android.support.v4.media;

import android.content.ContentResolver;
import android.media.RemoteControlClient;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.transition.Transition;
import android.view.View;

import androidx.fragment.app.e0_2;

import java.io.FileNotFoundException;

/**
 * Static wrappers over transition and content calls.
 */
public final class l_2 {

    /**
     * Listeners accumulate on the transition until they are removed, so calling this twice
     * notifies twice.
     */
    public static void o(Transition transition,
            e0_2.c fragmentEndListener) {
        transition.addListener(fragmentEndListener);
    }

    public static void n(Transition transition,
            e0_2.b fragmentStartListener) {
        transition.addListener(fragmentStartListener);
    }

    public static void m(Transition transition, View target) {
        transition.addTarget(target);
    }

    public static void p(Transition transition,
            androidx.leanback.transition.f_2.a_2 transitionListener) {
        transition.addListener(transitionListener);
    }

    public static void l(RemoteControlClient.MetadataEditor editor) {
        editor.addEditableKey(268435457);
    }

    /**
     * Opens the file read-only with no cancellation signal, so the call cannot be cancelled. The
     * caller owns the returned descriptor and must close it. A missing target throws
     * FileNotFoundException.
     */
    public static ParcelFileDescriptor g(ContentResolver contentResolver,
            Uri uri) throws FileNotFoundException {
        return contentResolver.openFileDescriptor(uri, "r", null);
    }
}
