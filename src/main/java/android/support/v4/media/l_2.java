/*
 * Wrappers that add listeners and targets to transitions, mark an editable metadata key on a
 * remote control client and open a read-only file descriptor through a content resolver. The three
 * listener helpers make the same addListener call and differ only in name.
 */
package android.support.v4.media;

import android.content.ContentResolver;
import android.media.RemoteControlClient;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.transition.Transition;
import android.view.View;

import java.io.FileNotFoundException;

public final class l_2 {

    public static void o(Transition transition,
            Transition.TransitionListener fragmentEndListener) {
        transition.addListener(fragmentEndListener);
    }

    public static void n(Transition transition,
            Transition.TransitionListener fragmentStartListener) {
        transition.addListener(fragmentStartListener);
    }

    public static void m(Transition transition, View target) {
        transition.addTarget(target);
    }

    public static void p(Transition transition,
            Transition.TransitionListener transitionListener) {
        transition.addListener(transitionListener);
    }

    public static void l(RemoteControlClient.MetadataEditor editor) {
        // Marks the given metadata key as one the user may edit through the remote control client.
        editor.addEditableKey(268435457);
    }

    public static ParcelFileDescriptor g(ContentResolver contentResolver,
            Uri uri) throws FileNotFoundException {
        // Opens the file in read mode with no cancellation signal. The caller owns the returned
        // descriptor and must close it, and a missing or unreadable file throws
        // FileNotFoundException.
        return contentResolver.openFileDescriptor(uri, "r", null);
    }
}
