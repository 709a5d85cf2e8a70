/*
 * Once the user acknowledges the PIN error dialog, clears the fields that caused the error and
 * moves focus to the first cleared field.
 */
package app.settings;

import app.ui.PinErrorDialog;

public final class PinMismatchCallback implements PinErrorDialog.OkListener {
   public final SettingsFragment fragment;
   public final String message;

   public PinMismatchCallback(SettingsFragment fragment, String message) {
      this.fragment = fragment;
      this.message = message;
   }

   @Override
   public final void onOk() {
      SettingsFragment settingsFragment;
      // The branch is chosen by text: a message containing Mismatch clears the new and confirm
      // fields, and any other message clears only the current field. The test is case-sensitive.
      if (this.message.contains("Mismatch")) {
         settingsFragment = this.fragment;
         settingsFragment.newPinInput.setText("");
         settingsFragment.confirmPinInput.setText("");
         settingsFragment.newPinInput.requestFocus();
      } else {
         settingsFragment = this.fragment;
         settingsFragment.currentPinInput.setText("");
         settingsFragment.currentPinInput.requestFocus();
      }
   }
}
