/*
 * Handles the dialog button that declines the storage permission prompt: it shows a long toast
 * saying the permission can be enabled later, then dismisses the dialog.
 */
package app.handlers;

import android.content.DialogInterface;
import android.widget.Toast;

import com.melverio.MainActivity;

public final class StorageDeniedDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public StorageDeniedDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int placeholderId = MainActivity.placeholderId;
        MainActivity mainActivity = this.activity;
        mainActivity.getClass();
        Toast.makeText(mainActivity, "You can enable storage permission later for updates", Toast.LENGTH_LONG).show();
        // The toast uses the activity context, so it stays on screen after the dialog is
        // dismissed.
        dialogInterface.dismiss();
    }
}
