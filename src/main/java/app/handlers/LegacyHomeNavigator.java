package app.handlers;

import app.ui.ExitDialogFragment;
import app.ui.ExitListener;

import com.melverio.LegacyHomeActivity;

/**
 * Exit dialog callbacks. Confirming dismisses the dialog; cancelling finishes this activity and
 * those below it in its affinity.
 */
public final class LegacyHomeNavigator implements ExitListener {

    public final LegacyHomeActivity activity;
    public final ExitDialogFragment controller;
    @Override
    public final void onConfirm() {
        controller.dismiss();
    }

    public LegacyHomeNavigator(LegacyHomeActivity legacyHomeActivity, ExitDialogFragment exitDialogController) {
        this.activity = legacyHomeActivity;
        this.controller = exitDialogController;
    }

    @Override
    public final void onCancel() {
        activity.finishAffinity();
    }
}
