package app.settings;

import app.ui.DeleteDataCallback;

/**
 * Links the delete confirmation dialog back to SettingsFragment and holds only the fragment.
 */
public final class DeleteDialogListener implements DeleteDataCallback {
   public final SettingsFragment fragment;

   public DeleteDialogListener(SettingsFragment fragment) {
      this.fragment = fragment;
   }
}
