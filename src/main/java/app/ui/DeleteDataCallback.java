package app.ui;

/**
 * Told when the user confirms deleting their data in DeleteDataDialog.
 */
public interface DeleteDataCallback {
    void onConfirm();
}
