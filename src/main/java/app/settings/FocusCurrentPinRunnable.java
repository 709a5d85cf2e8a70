package app.settings;

import android.view.View;

/**
 * Posted by ChangePinClickListener so that focus is requested after the PIN panel becomes visible.
 */
public final class FocusCurrentPinRunnable implements Runnable {

    /**
     * Runnable to focus on the current PIN input field
     */
    @Override
    public final void run() {
        // Request focus on the current PIN input field
        if (this.owner.fragment.currentPinInput.requestFocus()) {
            // The parental panel is hidden only when focus actually moved. Otherwise both panels
            // stay visible.
            this.owner.fragment.parentalView.setVisibility(View.GONE);
        }
    }

    public FocusCurrentPinRunnable(ChangePinClickListener owner) {
        this.owner = owner;
    }

    public final ChangePinClickListener owner;
}
