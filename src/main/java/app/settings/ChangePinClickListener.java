package app.settings;

import android.view.View;

/**
 * Opens the PIN change panel. Focus is moved in a posted runnable, because a view cannot take
 * focus until its panel is laid out as visible.
 */
public final class ChangePinClickListener implements View.OnClickListener {

    /**
     * onClick method to handle the Change PIN button click event
     * shows the PIN change view, and shifts focus
     */
    @Override
    public final void onClick(View view) {
        this.fragment.pinView.setVisibility(View.VISIBLE);
        this.fragment.pinView.requestLayout();
        this.fragment.currentPinInput.post(new FocusCurrentPinRunnable(this));
    }

    public ChangePinClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public final SettingsFragment fragment;
}
