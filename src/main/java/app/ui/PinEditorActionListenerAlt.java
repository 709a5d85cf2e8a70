/*
 * Runs verifyPassword on a PasswordDialog when Done fires and ignores other actions. Returning
 * false lets the default editor handling still run.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class PinEditorActionListenerAlt implements TextView.OnEditorActionListener {
    public final PasswordDialog dialog;
    public PinEditorActionListenerAlt(PasswordDialog dialog){
        this.dialog = dialog;
    }
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            dialog.verifyPassword();
        }
        return false;
    }
}
