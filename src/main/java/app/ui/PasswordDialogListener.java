/*
 * Callbacks a host implements to learn the outcome of PasswordDialog.
 */
package app.ui;

public interface PasswordDialogListener {
    void onPasswordCorrect();

    void onPasswordWrong();

    void onCancel();
}
