/*
 * Stateless helpers, each making one framework call: a cellular transport check, outline setup, a
 * WebView mixed-content policy, playback-state and media-description builder fields, and clearing
 * a media session's callback. The builder helpers change the builder passed in and return nothing,
 * so the caller keeps its own reference and calls build on it.
 */
package android.support.v4.media;

import android.graphics.Outline;
import android.media.MediaDescription;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.webkit.WebSettings;

public final class b_2 {

    public static boolean C(NetworkCapabilities networkCapabilities) {
        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    public static void m(Outline outline) {
        outline.setAlpha(1f);
    }

    /**
     * Covers the full w by h area from the top-left corner; for example w=200, h=50 gives the
     * rectangle from (0,0) to (200,50).
     */
    public static void n(Outline outline, int w, int h) {
        outline.setRect(0, 0, w, h);
    }

    /**
     * With MIXED_CONTENT_NEVER_ALLOW, a secure page in this WebView will not load insecure
     * subresources.
     */
    public static void y(WebSettings webSettings) {
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    public static void v(PlaybackState.Builder builder,
            CharSequence errorMessage) {
        builder.setErrorMessage(errorMessage);
    }

    public static void u(PlaybackState.Builder builder, long id) {
        builder.setActiveQueueItemId(id);
    }

    public static void s(MediaSession mediaSession) {
        // Passing null removes the session's current callback, so transport controls are no longer
        // delivered to it.
        mediaSession.setCallback(null);
    }

    public static void o(MediaDescription.Builder builder,
            Uri iconUri) {
        builder.setIconUri(iconUri);
    }

    public static void p(MediaDescription.Builder builder,
            CharSequence subtitle) {
        builder.setSubtitle(subtitle);
    }

    public static void r(MediaController.PlaybackInfo playbackInfo) {
        playbackInfo.getAudioAttributes();
    }
}
