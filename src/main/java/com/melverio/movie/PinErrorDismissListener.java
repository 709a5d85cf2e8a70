/*
 * Handles the PIN error dialog's OK press by doing nothing further.
 */
package com.melverio.movie;

import app.ui.PinErrorDialog;

public final class PinErrorDismissListener implements PinErrorDialog.OkListener {
    @Override
    public final void onOk() {
    }
}
