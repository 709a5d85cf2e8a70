package app.handlers;

import app.ui.ExitDialogFragment;
import app.ui.ExitListener;

import com.melverio.ClassicHomeActivity;

/**
 * Exit dialog listener for the classic home screen.
 * onConfirm dismisses the dialog, onCancel calls finishAffinity().
 */
public final class ClassicHomeExitHandler implements ExitListener {
    public final ClassicHomeActivity activity;
    public final ExitDialogFragment callback;

    public ClassicHomeExitHandler(ClassicHomeActivity activity, ExitDialogFragment callback) {
        this.activity = activity; this.callback = callback;
    }

    @Override public final void onConfirm() {
        // Confirming acts only on the dialog; the activity stays open.
        callback.dismiss();
    }

    @Override public final void onCancel() {
        // Cancelling finishes this activity and every activity below it in the same task.
        activity.finishAffinity();
    }
}
