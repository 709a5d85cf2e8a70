/*
 * One-call helpers for path boolean operations, adding and removing transition listeners, remote
 * control metadata, JavaScript evaluation, notification extras and a secure-playback codec check.
 */
package android.support.v4.media;

import android.app.Notification;
import android.graphics.Path;
import android.media.MediaCodecInfo;
import android.media.RemoteControlClient;
import android.os.Bundle;
import android.os.Parcelable;
import android.transition.Transition;
import android.webkit.WebView;

public final class n_2 {

    public static void m(Path path1, Path path2, Path path3,
            Path.Op op) {
        // Combines path2 and path3 with op and writes the result into path1, replacing its old
        // contents; with DIFFERENCE the result is path2 minus path3.
        path1.op(path2, path3, op);
    }

    public static void r(Transition transition,
                                           Transition.TransitionListener fragmentListener) {
        transition.addListener(fragmentListener);
    }

    public static void o(RemoteControlClient.MetadataEditor metadataEditor,
                                        Parcelable parcelable) {
        metadataEditor.putObject(268435457, parcelable);
    }

    public static void p(
            RemoteControlClient remoteControlClient) {
        // Null clears any metadata update listener set on the client.
        remoteControlClient.setMetadataUpdateListener(null);
    }

    public static void v(WebView webView, String js) {
        // Runs js on the page asynchronously; because the callback is null, the script's result is
        // not delivered anywhere.
        webView.evaluateJavascript(js, null);
    }

    public static void q(Transition transition,
                                                           Transition.TransitionListener transitionListener) {
        transition.removeListener(transitionListener);
    }

    public static void k(Notification.Builder builder,
            Bundle extras) {
        builder.setExtras(extras);
    }

    public static boolean y(MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return codecCapabilities.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback);
    }
}
