/*
 * One click-listener class shared by several screens and dialogs. It stores a target object and a
 * kind, and onClick casts the target to the type that kind expects before acting. Kinds 0 to 8
 * cover these actions in order: onboarding language, OTP reset, continue watching, trending tab,
 * Arabic selection, layout-direction reset, clear-cache close, exit confirm and PIN submit. Any
 * other kind cancels a password dialog. A target that does not match its kind throws
 * ClassCastException on click.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.home.LeanbackHomeFragment;
import app.settings.LanguageFragment;
import app.settings.SettingsFragment;
import app.ui.ClearCacheDialog;
import app.ui.ExitDialogFragment;
import app.ui.PasswordDialog;
import app.ui.PinDialogFragment;

import com.melverio.OnboardingActivity;
import com.melverio.OtpVerificationActivity;
import com.melverio.R;
import com.melverio.home.ContinueWatchingActivity;
import com.melverio.home.TrendingActivity;
import com.melverio.settings.SettingsActivity;

public final class ViewClickHandler implements View.OnClickListener {

    public final Object field;
    public final int kind;

    public ViewClickHandler(Object field, int kind) {
        this.kind = kind;
        this.field = field;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0 -> {
                OnboardingActivity onboardingActivity = (OnboardingActivity) field;

                onboardingActivity.showLanguageScreen();
            }
            case 1 -> {
                OtpVerificationActivity otpVerificationActivity = (OtpVerificationActivity) field;

                // Empties the entered digits, redraws the boxes and hides the error, so code entry
                // starts over.
                otpVerificationActivity.enteredCode.setLength(0);
                otpVerificationActivity.refreshOtpBoxes();
                otpVerificationActivity.errorText.setVisibility(View.GONE);
            }
            case 2 -> {
                LeanbackHomeFragment leanbackHomeFragment = (LeanbackHomeFragment) field;

                // requireContext throws if the fragment is no longer attached when the click
                // arrives.
                leanbackHomeFragment.startActivity(new Intent(leanbackHomeFragment.requireContext(), ContinueWatchingActivity.class));
            }
            case 3 -> {
                TrendingActivity trendingActivity = (TrendingActivity) field;

                trendingActivity.selectTab(1);
            }
            case 4 -> {
                LanguageFragment languageFragment = (LanguageFragment) field;

                languageFragment.selectArabic(view);
            }
            case 5 -> {
                SettingsFragment settingsFragment = (SettingsFragment) field;

                // Acts only when the stored layout_direction is not already "auto", with a missing
                // value counting as "auto". Repeated taps therefore do not toast or schedule the
                // update again.
                if (!"auto".equals(settingsFragment.settingsRepo.repository.prefs.getOrDefault("layout_direction", "auto"))) {
                    settingsFragment.settingsRepo.repository.prefs.put("layout_direction", "auto");
                    Toast.makeText(settingsFragment.getContext(), R.string.ui_mode_restart_message, Toast.LENGTH_SHORT).show();
                    settingsFragment.scheduleDelayedUpdate();
                }
            }
            case 6 -> {
                // listener must be a SettingsActivity.ClearCacheCallback. Its val$a is dismissed
                // before the dialog itself is.
                ClearCacheDialog clearCacheDialog = (ClearCacheDialog) field;

                ((SettingsActivity.ClearCacheCallback) clearCacheDialog.listener).val$a.dismiss();
                clearCacheDialog.dismiss();
            }
            case 7 -> {
                ExitDialogFragment exitDialogFragment = (ExitDialogFragment) field;

                // The confirmation runs before the dialog is dismissed.
                exitDialogFragment.listener.onConfirm();
                // Dismissing after onConfirm lets the listener act while the dialog is still
                // showing.
                exitDialogFragment.dismiss();
            }
            case 8 -> {
                PinDialogFragment pinDialogFragment = (PinDialogFragment) field;

                pinDialogFragment.submitPin();
            }
            default -> {
                PasswordDialog passwordDialog = (PasswordDialog) field;

                // Cancel reaches the listener before the dialog closes, the same order as the exit
                // dialog.
                passwordDialog.listener.onCancel();
                passwordDialog.dismiss();
            }
        }
    }
}
