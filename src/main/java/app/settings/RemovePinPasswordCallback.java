package app.settings;

import android.widget.Toast;

import com.melverio.R;

import app.handlers.AppRepository;
import app.ui.PasswordDialogListener;
import app.ui.PinErrorDialog;

/**
 * Listener for PasswordDialog callback when removing PIN
 * Handles remove PIN password verification
 */
public final class RemovePinPasswordCallback implements PasswordDialogListener {

    /**
     * Called by PasswordDialog when correct PIN is entered
     */
    @Override
    public final void onPasswordCorrect() {
        // The preference is stored inverted. Checking "remove PIN" (checked = true) stores
        // pin_required = false.
        boolean pinRequired = !checked;
        this.owner.fragment.settingsRepo.repository.prefs.putBoolean("pin_required", pinRequired);
        
        // Verify the setting was actually saved
        boolean savedValue = this.owner.fragment.settingsRepo.repository.prefs.sharedPreferences.getBoolean("pin_required", true);
        // The value is read back with the same default of true, and the toast reports whether the
        // stored value matches what was written.
        if (savedValue == pinRequired) {
            Toast.makeText(this.owner.fragment.getContext(), "Settings Saved", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.owner.fragment.getContext(), "Error saving settings - please try again", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called by PasswordDialog when wrong PIN is entered
     */
    @Override
    public final void onPasswordWrong() {
        // Reset checkbox and show error
        restoreCheckbox();
        // This shows the localized incorrect-PIN message; OK does nothing further.
        PinErrorDialog pinErrorDialog = new PinErrorDialog();
        pinErrorDialog.errorMessage = this.owner.fragment.getString(R.string.pin_incorrect);
        pinErrorDialog.okListener = new PinErrorCallback();
        pinErrorDialog.show(this.owner.fragment.getParentFragmentManager(), "pin_error");
    }

    /**
     * On cancel the box returns to its state before the toggle, and nothing is written.
     */
    @Override
    public final void onCancel() {
        // Restore checkbox state
        restoreCheckbox();
    }

    /**
     * Puts the checkbox back to its state before the toggle with its listener detached, so the
     * restore does not ask for the PIN again.
     */
    private void restoreCheckbox() {
        this.owner.fragment.removePinCheck.setOnCheckedChangeListener(null);
        this.owner.fragment.removePinCheck.setChecked(!checked);
        this.owner.fragment.removePinCheck.setOnCheckedChangeListener(this.owner);
    }

    /**
     * checked is captured per toggle, so each dialog saves or reverts its own value rather than a
     * shared field.
     */
    public RemovePinPasswordCallback(RemovePinListener owner, boolean checked) {
        this.owner = owner;
        this.checked = checked;
    }

    public final boolean checked;
    public final RemovePinListener owner;
}
