/*
 * Builds, without showing, a platform AlertDialog with the given title and message for the given
 * activity.
 */
package app.ui;

import android.app.AlertDialog;

import androidx.fragment.app.FragmentActivity;

public final class AlertDialogFactory {
    public static AlertDialog create(FragmentActivity act, String title, String msg) {
        AlertDialog.Builder b = new AlertDialog.Builder(act);
        b.setTitle(title).setMessage(msg);
        return b.create();
    }
}
