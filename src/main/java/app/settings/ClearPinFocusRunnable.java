package app.settings;

import android.view.View;

/**
 * Posted by CancelPinClickListener so that it runs after the parental panel has been made visible
 * again.
 */
public final class ClearPinFocusRunnable implements Runnable {

    /**
     * Runs after the PIN fields are cleared, attempting to return focus to the Change PIN button.
     */
    @Override
    public final void run() {
        // Try to request focus, but never crash if it fails
        if (this.owner.fragment.changePinButton.requestFocus()) {
            // The PIN panel is hidden whether or not the focus request succeeds. If it fails, the
            // default focus search decides where focus goes.
            this.owner.fragment.pinView.setVisibility(View.GONE);
        } else {
            // Fallback: still make sure the PIN panel is hidden and let default focus apply
            this.owner.fragment.pinView.setVisibility(View.GONE);
        }
    }

    public ClearPinFocusRunnable(CancelPinClickListener cancelPinClickListener) {
        this.owner = cancelPinClickListener;
    }

    public final CancelPinClickListener owner;
}
