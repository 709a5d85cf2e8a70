package app.settings;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.g1_2;

import app.handlers.AppRepository;

import com.melverio.R;

/**
 * One listener for two SettingsFragment buttons. Action 0 checks for updates, and any other value
 * switches the layout direction to RTL.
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
      switch (this.action) {
         case 0:
            TextView statusText = settingsFragment.updateStatusText;
            if (statusText != null) {
               statusText.setVisibility(View.VISIBLE);
               statusText.setText(R.string.checking_for_updates);
            }

            View button = settingsFragment.checkUpdatesButton;
            if (button != null) {
               // The button is disabled to block repeat taps while the check is pending. The
               // follow-up runs 500 ms later.
               button.setEnabled(false);
            }

            (new Handler()).postDelayed(new g1_2(settingsFragment, 11), 500L);
            break;
         default:
            String layoutDir = ((AppRepository) settingsFragment.settingsRepo.a).prefs.getString("layout_direction", "auto");
            // Writes and restarts only when the direction is not already "rtl". A missing key
            // reads as "auto", so the first tap switches.
            if (!"rtl".equals(layoutDir)) {
                ((AppRepository) settingsFragment.settingsRepo.a).prefs.putString("layout_direction", "rtl");
               Toast.makeText(settingsFragment.s(), R.string.ui_mode_restart_message, 0).show();
               settingsFragment.scheduleDelayedUpdate();
            }
      }
   }

}
