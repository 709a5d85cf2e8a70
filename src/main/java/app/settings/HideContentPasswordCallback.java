package app.settings;

import android.widget.Toast;

import app.handlers.AppRepository;
import app.ui.AlertDialogFactory;
import app.ui.PasswordDialogListener;

/**
 * Listener for PasswordDialog callback
 * Handles hide content password verification
 */
public final class HideContentPasswordCallback implements PasswordDialogListener {

    /**
     * Called by PasswordDialog when correct PIN is entered
     */
    @Override
    public final void onPasswordCorrect() {
        // Save settings
        this.owner.fragment.settingsRepo.repository.prefs.putBoolean("hide_content", this.owner.fragment.hideContent);
        // The state saved is the one recorded by HideContentListener when the box was toggled, and
        // it is written only after the PIN is verified.
        Toast.makeText(this.owner.fragment.getContext(), "Settings Saved", Toast.LENGTH_SHORT).show();
    }

    /**
     * Called by PasswordDialog when wrong PIN is entered
     */
    @Override
    public final void onPasswordWrong() {
        // Reset checkbox and show error
        restoreCheckbox();
        AlertDialogFactory.create(this.owner.fragment.getActivity(), "Wrong PIN", "The PIN you entered is incorrect").show();
    }

    /**
     * Called by PasswordDialog when user cancels
     */
    @Override
    public final void onCancel() {
        // Restore checkbox state
        restoreCheckbox();
    }

    /**
     * Puts the checkbox back to its state before the toggle (hideContent holds the toggled value)
     * with its listener detached, so the restore does not ask for the PIN again.
     */
    private void restoreCheckbox() {
        this.owner.fragment.parentalCheck.setOnCheckedChangeListener(null);
        this.owner.fragment.parentalCheck.setChecked(!this.owner.fragment.hideContent);
        this.owner.fragment.parentalCheck.setOnCheckedChangeListener(this.owner);
    }

    /**
     * owner.fragment supplies both the value to save and the checkbox to revert.
     */
    public HideContentPasswordCallback(HideContentListener owner) {
        this.owner = owner;
    }

    public final HideContentListener owner;
}
