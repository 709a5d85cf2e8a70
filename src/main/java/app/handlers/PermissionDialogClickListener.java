/*
 * Responds to any dialog button the same way, since the button index is ignored. On API 23 through
 * 28, if WRITE_EXTERNAL_STORAGE is not granted, it requests that permission with code 1001 and
 * does not download here. Otherwise it calls downloadAndInstall directly.
 */
package app.handlers;

import android.content.DialogInterface;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melverio.LegacyHomeActivity;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final LegacyHomeActivity activity;

    public PermissionDialogClickListener(LegacyHomeActivity legacyHomeActivity) {
        this.activity = legacyHomeActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        LegacyHomeActivity legacyHomeActivity = this.activity;
        int i2 = Build.VERSION.SDK_INT;
        // Storage permission is only requested at runtime on API 23-28
        if (i2 >= 23 && i2 < 29 && ContextCompat.checkSelfPermission(legacyHomeActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            // The permission result comes back to the activity's onRequestPermissionsResult with
            // request code 1001.
            ActivityCompat.requestPermissions(legacyHomeActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1001);
        } else {
            legacyHomeActivity.downloadAndInstall();
        }
    }
}
