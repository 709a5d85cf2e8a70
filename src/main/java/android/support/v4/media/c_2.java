/*
 * Single-call helpers over framework types: playback-state and media-description builder setters,
 * an errno accessor, a browser-service result, third-party cookie acceptance, a volume-control
 * lookup, a legacy audio stream type and canvas layers. Each acts only on the objects passed in
 * and keeps nothing between calls.
 */
package android.support.v4.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioAttributes;
import android.media.MediaDescription;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.service.media.MediaBrowserService;
import android.system.ErrnoException;
import android.webkit.CookieManager;
import android.webkit.WebView;

public final class c_2 {

    public static void D(PlaybackState.Builder builder,
            long bufferedPosition) {
        builder.setBufferedPosition(bufferedPosition);
    }

    /**
     * Returns the numeric error code that the failed system call reported, which can be compared
     * with the OsConstants values.
     */
    public static int c(ErrnoException cause) {
        return cause.errno;
    }

    public static void q(MediaDescription.Builder builder,
            CharSequence description) {
        builder.setDescription(description);
    }

    public static void t(PlaybackState.Builder builder, long actions) {
        builder.setActions(actions);
    }

    /**
     * Sends null as the answer to this request; sending on a result that was already sent or
     * detached throws IllegalStateException.
     */
    public static void u(MediaBrowserService.Result result) {
        result.sendResult(null);
    }

    public static void x(CookieManager cookieManager,
            WebView webView) {
        // Always passes true, so this helper can only turn third-party cookies on for the given
        // WebView, never off.
        cookieManager.setAcceptThirdPartyCookies(webView, true);
    }

    public static void p(MediaDescription.Builder builder,
            Bitmap icon) {
        builder.setIconBitmap(icon);
    }

    public static void r(MediaController.PlaybackInfo playbackInfo) {
        playbackInfo.getVolumeControl();
    }

    public static void o(
            AudioAttributes.Builder builder, int streamType) {
        builder.setLegacyStreamType(streamType);
    }

    /**
     * The new layer stays open until restore is called on the same canvas; drawing done in between
     * goes into an offscreen buffer limited to bounds and is composited with paint on restore.
     */
    public static void n(Canvas canvas, RectF bounds,
            Paint paint) {
        canvas.saveLayer(bounds, paint);
    }
}
