/*
 * Single-call helpers for accessibility collection items, content provider queries, codec feature
 * checks, remote control metadata, transition targets and animator update listeners.
 */
package android.support.v4.media;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaCodecInfo;
import android.media.RemoteControlClient;
import android.os.Parcelable;
import android.transition.Transition;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

public final class m_2 {

    public static AccessibilityNodeInfo.CollectionItemInfo j(int rowIndex, int rowSpan,
            int columnIndex, int columnSpan) {
        // The heading flag is always false, so items built here are never marked as headings.
        return AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false);
    }

    public static List k(PackageManager manager,
            Intent intent) {
        // Flags 0 applies no extra filtering; the list holds ResolveInfo entries and is empty, not
        // null, when no provider matches.
        return manager.queryIntentContentProviders(intent, 0);
    }

    public static void m(MediaCodecInfo.CodecCapabilities capabilities) {
        capabilities.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_TunneledPlayback);
    }

    public static void n(RemoteControlClient.MetadataEditor editor, Parcelable parcelable) {
        // Stores the parcelable under a fixed key on the editor; the change takes effect only when
        // the editor is applied.
        editor.putObject(101, parcelable);
    }

    public static void o(Transition transition, View view) {
        // Undoes an earlier addTarget for the same view.
        transition.removeTarget(view);
    }

    public static void q(ViewPropertyAnimator viewPropertyAnimator,
            android.animation.ValueAnimator.AnimatorUpdateListener updateListener) {
        viewPropertyAnimator.setUpdateListener(updateListener);
    }


    public static boolean v(MediaCodecInfo.CodecCapabilities capabilities) {
        return capabilities.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_AdaptivePlayback);
    }

    public static boolean z(String feature, MediaCodecInfo.CodecCapabilities capabilities) {
        // The general form of v: it accepts any feature name, so passing FEATURE_AdaptivePlayback
        // gives the same answer as v(capabilities).
        return capabilities.isFeatureSupported(feature);
    }
}
