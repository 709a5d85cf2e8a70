/*
 * Exit-dialog listener for MainActivity. Confirming does nothing, while cancelling runs the
 * activity's default back handling and then finishes every activity in its task affinity.
 */
package app.handlers;

import com.melverio.MainActivity;

import app.ui.ExitListener;

/**
 * ExitListener implementation for MainActivity.
 */
public final class ExitConfirmListener implements ExitListener {
    public final MainActivity activity;

    public ExitConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() { /* empty */ }

    @Override
    public void onCancel() {
        MainActivity.performDefaultBack(activity);
        activity.finishAffinity();
    }
}
