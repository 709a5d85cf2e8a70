/*
 * Cancel handler for the PIN change panel: empties the three PIN fields, shows the parental panel,
 * then posts a runnable that hands focus back to the change PIN button and hides the PIN panel.
 */
package app.settings;

import android.view.View;

public final class CancelPinClickListener implements View.OnClickListener {

    /**
     * Clears all PIN fields, shows the parental view and hides the PIN change view.
     */
    @Override
    public final void onClick(View view) {
        this.fragment.currentPinInput.setText("");
        this.fragment.newPinInput.setText("");
        this.fragment.confirmPinInput.setText("");

        this.fragment.parentalView.setVisibility(View.VISIBLE);


        this.fragment.parentalView.requestLayout();
        this.fragment.changePinButton.post(new ClearPinFocusRunnable(this));
    }

    public CancelPinClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    public final SettingsFragment fragment;
}
