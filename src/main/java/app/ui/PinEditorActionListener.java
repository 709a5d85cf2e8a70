/*
 * Submits the PIN dialog when the keyboard's Done action fires. Returning false leaves the event
 * unconsumed, so the default Done handling still runs.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class PinEditorActionListener implements TextView.OnEditorActionListener {
    public final PinDialogFragment dialog;
    public PinEditorActionListener(PinDialogFragment dialog){
        this.dialog = dialog;
    }
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            dialog.submitPin();
        }
        return false;
    }
}
