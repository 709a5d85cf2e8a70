package app.settings;

import android.widget.CompoundButton;

import app.ui.PasswordDialog;

/**
 * Listener for remove PIN checkbox
 * Shows password dialog when user toggles the checkbox
 */
public final class RemovePinListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Called when the checkbox state changes
     * Shows PasswordDialog to confirm the action
     *
     * @param buttonView The checkbox that was toggled
     * @param checked The new state (true = checked, false = unchecked)
     */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        // Unlike the hide-content listener, this writes nothing to the fragment. The new state
        // travels in the callback instead.
        PasswordDialog pass = new PasswordDialog();
        pass.listener = new RemovePinPasswordCallback(this, checked);
        pass.show(this.fragment.getActivity().getSupportFragmentManager(), "fragment_password");
    }

    /**
     * Constructor
     */
    public RemovePinListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public final SettingsFragment fragment;
}
