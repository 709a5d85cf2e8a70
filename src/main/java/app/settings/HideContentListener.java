package app.settings;

import android.widget.CompoundButton;

import app.ui.PasswordDialog;

/**
 * Listener for hide content checkbox
 * Shows password dialog when user toggles the checkbox
 */
public final class HideContentListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Called when the checkbox state changes
     * Shows PasswordDialog to confirm the action
     *
     * @param buttonView The checkbox that was toggled
     * @param checked The new state (true = checked, false = unchecked)
     */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        // Update the hideContent field to match the checkbox state
        this.fragment.hideContent = checked;

        // hideContent is written first because this callback later saves it or reverts the box
        // from it.
        PasswordDialog pass = new PasswordDialog();
        pass.listener = new HideContentPasswordCallback(this);

        // A dialog opens for every change, including programmatic ones, which is why the initial
        // setChecked runs before this listener is attached.
        pass.show(this.fragment.getActivity().getSupportFragmentManager(), "fragment_password");
    }

    /**
     * Constructor
     */
    public HideContentListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public final SettingsFragment fragment;
}
