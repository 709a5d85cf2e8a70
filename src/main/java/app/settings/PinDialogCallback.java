/*
 * Reacts to the PIN check that guards deleting user data from SettingsFragment. A correct PIN
 * opens a DeleteDataDialog wired to DeleteDialogListener, which starts the deletion on confirm. A
 * wrong PIN shows a toast. After a wrong PIN or a cancel, focus returns to the delete button when
 * that button exists.
 */
package app.settings;

import android.view.View;
import android.widget.Toast;

import com.melverio.R;

import app.ui.DeleteDataDialog;
import app.ui.PasswordDialogListener;

public final class PinDialogCallback implements PasswordDialogListener {
   public final SettingsFragment fragment;

   public PinDialogCallback(SettingsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onCancel() {
      // The button may be null, and then focus is left where it is.
      View button = this.fragment.deleteUserDataButton;
      if (button != null) {
         button.requestFocus();
      }
   }

   @Override
   public final void onPasswordCorrect() {
      int initialTab = SettingsFragment.INITIAL_TAB;
      SettingsFragment settingsFragment = this.fragment;
      DeleteDataDialog dialog = new DeleteDataDialog();
      dialog.listener = new DeleteDialogListener(settingsFragment);
      // The dialog goes on the activity's fragment manager, so the fragment must still be attached
      // here.
      dialog.show(settingsFragment.getActivity().getSupportFragmentManager(), "DeleteDataDialog");
   }

   @Override
   public final void onPasswordWrong() {
      SettingsFragment settingsFragment = this.fragment;
      String message = settingsFragment.getString(R.string.wrong_password);
      android.widget.Toast toast = Toast.makeText(settingsFragment.getContext(), message, Toast.LENGTH_SHORT);
      toast.show();
      View button = settingsFragment.deleteUserDataButton;
      if (button != null) {
         button.requestFocus();
      }
   }
}
