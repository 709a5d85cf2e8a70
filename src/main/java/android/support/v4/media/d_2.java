/*
 * Stateless helpers that each make one framework call: view transition grouping and outline
 * clipping, a VPN transport check, audio track volume, media-description and playback-state
 * builder fields, custom-action extras and writing media metadata into a parcel.
 */
package android.support.v4.media;

import android.media.AudioTrack;
import android.media.MediaDescription;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

public final class d_2 {

    public static void z(ViewGroup viewGroup) {
        // Marks the group so activity transitions move it as one unit instead of moving its
        // children one by one.
        viewGroup.setTransitionGroup(true);
    }

    public static boolean D(NetworkCapabilities networkCapabilities) {
        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    public static void o(AudioTrack track, float vol) {
        // Applies the same gain to every channel of the track; AudioTrack clamps the value to its
        // allowed range.
        track.setVolume(vol);
    }

    public static void r(MediaController.PlaybackInfo playbackInfo) {
        playbackInfo.getMaxVolume();
    }

    public static void p(MediaDescription.Builder builder,
            String mediaId) {
        builder.setMediaId(mediaId);
    }

    public static void q(MediaMetadata mediaMetadata,
            Parcel dest) {
        // Flags 0 means PARCELABLE_WRITE_RETURN_VALUE is not set. The metadata is written at
        // dest's current position, so a reader must read it back in the same order.
        mediaMetadata.writeToParcel(dest, 0);
    }

    public static void u(PlaybackState.Builder builder,
            PlaybackState.CustomAction customAction) {
        builder.addCustomAction(customAction);
    }

    public static void v(PlaybackState.CustomAction.Builder builder,
            Bundle extras) {
        builder.setExtras(extras);
    }

    public static void y(View view) {
        // Clips drawing to the view's outline; this has an effect only when the view's outline
        // provider supplies an outline that can clip.
        view.setClipToOutline(true);
    }
}
