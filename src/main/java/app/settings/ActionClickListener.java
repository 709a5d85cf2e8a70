/*
 * Handles clicks on two SettingsFragment controls, picked by the action code given at
 * construction: code 0 runs an update check, and any other code switches the stored layout
 * direction to right-to-left. The update check shows a status text and disables the check button.
 * Half a second later it asks the repository for an auth code on an IO thread. The reply, read on
 * the main thread, decides which message showUpdateResult puts in the status text before it
 * re-enables the button.
 */
package app.settings;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.handlers.AppRepository;

import com.melverio.R;
import com.melverio.model.AppUpdateModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds the fragment and the action code, both fixed at construction; onClick reads both on every
 * click.
 */
public final class ActionClickListener implements View.OnClickListener {
   public final int action;
   public final SettingsFragment fragment;

   public ActionClickListener(SettingsFragment fragment, int action) {
      this.action = action;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      SettingsFragment settingsFragment = this.fragment;
      // Action 0 is the update check; every other value, negative ones included, falls to the
      // layout-direction branch.
      switch (this.action) {
         case 0:
            TextView statusText = settingsFragment.updateStatusText;
            // Either view may be null; each is touched only when present, here and in
            // showUpdateResult.
            if (statusText != null) {
               statusText.setVisibility(View.VISIBLE);
               statusText.setText(R.string.checking_for_updates);
            }

            View button = settingsFragment.checkUpdatesButton;
            if (button != null) {
               button.setEnabled(false);
            }

            // The update offer comes with the reply of the device check, so the check is asked
            // again and its version read with the intro's rule: a major or minor above 675 is a
            // newer build. The button is enabled again whatever the outcome.
            (new Handler()).postDelayed(() -> {
               AppRepository repository = settingsFragment.settingsRepo.repository;
               repository.requestAuthCode(repository.getUuid(), repository.getActiveCode())
                       .subscribeOn(Schedulers.io())
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribe(response -> {
                          AppUpdateModel version = response.getVersion();
                          // A null version counts as up to date. Example: major 1 and minor 700 is
                          // newer because 700 exceeds 675; major 675 and minor 675 is not, since
                          // both tests are strict.
                          boolean newer = version != null && (675 < version.getMajor() || 675 < version.getMinor());
                          showUpdateResult(settingsFragment, newer ? R.string.update_available : R.string.app_up_to_date);
                       }, error -> showUpdateResult(settingsFragment, R.string.update_check_failed));
            }, 500L);
            break;
         default:
            // The direction is written only when it is not already rtl. A second click with rtl
            // stored shows no toast and schedules nothing, and a missing key reads as auto and
            // gets switched.
            String layoutDir = settingsFragment.settingsRepo.repository.prefs.getString("layout_direction", "auto");
            if (!"rtl".equals(layoutDir)) {
                settingsFragment.settingsRepo.repository.prefs.putString("layout_direction", "rtl");
               Toast.makeText(settingsFragment.getContext(), R.string.ui_mode_restart_message, Toast.LENGTH_SHORT).show();
               settingsFragment.scheduleDelayedUpdate();
            }
      }
   }

   /**
    * Shared end of the update check for both success and failure: it sets the message resource and
    * re-enables the button, each only if its view is non-null.
    */
   public static void showUpdateResult(SettingsFragment fragment, int message) {
      if (fragment.updateStatusText != null) {
         fragment.updateStatusText.setText(message);
      }
      if (fragment.checkUpdatesButton != null) {
         fragment.checkUpdatesButton.setEnabled(true);
      }
   }
}
