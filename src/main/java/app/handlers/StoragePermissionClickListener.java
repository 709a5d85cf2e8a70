/*
 * Dialog button handler that starts the activity's download and install, except on API 23 through
 * 28 without write-storage permission, where it requests that permission instead.
 */
package app.handlers;

import android.content.DialogInterface;
import android.os.Build;

import com.melverio.ClassicHomeActivity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class StoragePermissionClickListener implements DialogInterface.OnClickListener {

    public final ClassicHomeActivity activity;
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ClassicHomeActivity classicHomeActivity = this.activity;
        int i3 = ClassicHomeActivity.DEFAULT_STATE;
        classicHomeActivity.getClass();
        int sdk = Build.VERSION.SDK_INT;
        // Storage permission only has to be requested on API 23 to 28
        if (sdk >= 23 && sdk < 29 && ContextCompat.checkSelfPermission(classicHomeActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            // On this path the click does not start the download; the permission result returns to
            // the activity under request code 1001.
            ActivityCompat.requestPermissions(classicHomeActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1001);
        } else {
            classicHomeActivity.downloadAndInstall();
        }
    }

    public StoragePermissionClickListener(ClassicHomeActivity classicHomeActivity) {
        this.activity = classicHomeActivity;
    }
}
