/*
 * Wrappers for icon tinting and creation, DRM expiration and key-status listeners, a popup exit
 * transition, a layout line limit and a storage permission check.
 */
package android.support.v4.media;

import android.Manifest;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Icon;
import android.media.MediaDrm;
import android.text.StaticLayout;


public final class k_2 {

    public static void n(Icon icon, ColorStateList tintList) {
        icon.setTintList(tintList);
    }

    public static void o(MediaDrm mediaDrm, MediaDrm.OnExpirationUpdateListener onExpirationUpdateListener) {
        // With a null handler, the listener is called on the looper of the thread that made this
        // call.
        mediaDrm.setOnExpirationUpdateListener(onExpirationUpdateListener, null);
    }

    public static void u(android.widget.PopupWindow popupWindow) {
        // Null removes any exit transition, so the popup is dismissed without one.
        popupWindow.setExitTransition(null);
    }

    public static void p(MediaDrm mediaDrm, MediaDrm.OnKeyStatusChangeListener onKeyStatusChangeListener) {
        mediaDrm.setOnKeyStatusChangeListener(onKeyStatusChangeListener, null);
    }

    public static void q(StaticLayout.Builder builder, int maxLines) {
        builder.setMaxLines(maxLines);
    }

    public static Icon f(int resId, String resPackage) {
        // The argument order is the reverse of Icon.createWithResource, which takes the package
        // name first.
        return Icon.createWithResource(resPackage, resId);
    }

    public static int a(Activity context) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED; it only checks the
        // permission and never prompts the user.
        return context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
