/*
 * Two callbacks; ExitDialogFragment's second button invokes only onCancel.
 */
package app.ui;

public interface ExitListener {
    void onConfirm();
    void onCancel();
}
