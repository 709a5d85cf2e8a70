/*
 * Handles a dialog button that requests media or file access in the form each Android version
 * needs, using request code 200 on every path. API 33 and above asks for the READ_MEDIA_IMAGES and
 * READ_MEDIA_VIDEO runtime permissions. API 30 to 32 opens the all-files-access settings screen,
 * and older versions call the activity's own requestStoragePermission. Any exception shows a toast
 * pointing the user to manual settings.
 */
package app.handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.melverio.MainActivity;

public final class StoragePermissionDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public StoragePermissionDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int placeholderId = MainActivity.placeholderId;
        MainActivity mainActivity = this.activity;
        mainActivity.getClass();
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                androidx.core.app.ActivityCompat.requestPermissions(mainActivity, new String[]{android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO}, 200);
            } else if (Build.VERSION.SDK_INT >= 30) {
                try {
                    // The per-app all-files screen is tried first with this package's URI; if
                    // starting it throws, the general all-files-access list is opened instead,
                    // under the same request code.
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setData(Uri.parse(String.format("package:%s", mainActivity.getPackageName())));
                    mainActivity.startActivityForResult(intent, 200);
                } catch (Exception e) {
                    mainActivity.startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION), 200);
                }
            } else {
                mainActivity.requestStoragePermission();
            }
        } catch (Exception error) {
            error.getMessage();
            Toast.makeText(mainActivity, "Permission request failed. You can enable permissions manually in app settings.", Toast.LENGTH_LONG).show();
        }
    }
}
