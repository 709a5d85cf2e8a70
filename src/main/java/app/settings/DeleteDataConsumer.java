/*
 * Handles a successful delete-user-data reply. It dismisses the waiting dialog, clears every local
 * database table and shows a long toast. Two seconds later it runs RestartAppRunnable to relaunch
 * the app.
 */
package app.settings;

import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.handlers.AppRepository;

import io.reactivex.functions.Consumer;

import okhttp3.ResponseBody;

public final class DeleteDataConsumer implements Consumer {
   public final SettingsFragment fragment;
   public final AlertDialog dialog;
   public final AppRepository app;

   public DeleteDataConsumer(SettingsFragment fragment, AlertDialog dialog, AppRepository app) {
      this.fragment = fragment;
      this.dialog = dialog;
      this.app = app;
   }

   @Override
   public final void accept(Object result) {
      ResponseBody body = (ResponseBody)result;
      int initialTab = SettingsFragment.INITIAL_TAB;
      SettingsFragment settingsFragment = this.fragment;
      this.dialog.dismiss();
      this.app.database.clearAllTables();
      String message = "All data deleted successfully. App will restart...";
      Toast.makeText(settingsFragment.getContext(), message, Toast.LENGTH_LONG).show();
      // The restart is held back two seconds so the toast is seen before the process ends.
      int delayMillis = 2000;
      (new Handler()).postDelayed((Runnable)(new RestartAppRunnable(settingsFragment)), (long)delayMillis);
   }
}
