/*
 * Static one-call helpers that each pass their arguments to a single Android framework method on a
 * playback-state or media-description builder, an outline, playback info or network capabilities.
 * The class holds no state, so its methods can be called in any order.
 */
package android.support.v4.media;

import android.graphics.Outline;
import android.media.MediaDescription;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.net.NetworkCapabilities;
import android.os.Bundle;

public final class a_2 {

    public static void w(PlaybackState.Builder builder, int state, long position,
            float speed, long updateTime) {
        builder.setState(state, position, speed, updateTime);
    }

    public static void q(MediaDescription.Builder builder,
            CharSequence title) {
        builder.setTitle(title);
    }

    public static void p(MediaDescription.Builder builder,
            Bundle extras) {
        builder.setExtras(extras);
    }

    /**
     * The rounded rectangle starts at the origin, so w and h give both its size and its far edges;
     * for example w=100, h=40, radius=8 gives a 100 by 40 outline with corners of radius 8.
     */
    public static void o(Outline outline, int w, int h, float radius) {
        outline.setRoundRect(0, 0, w, h, radius);
    }

    public static void C(MediaController.PlaybackInfo playbackInfo) {
        playbackInfo.getCurrentVolume();
    }

    public static void t(MediaController.PlaybackInfo playbackInfo) {
        playbackInfo.getPlaybackType();
    }

    /**
     * True whenever Wi-Fi is one of the reported transports, whatever other transports are listed
     * with it.
     */
    public static boolean A(NetworkCapabilities networkCapabilities) {
        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
