package ui;

/**
 * The answers of the update dialog: update now, later (optional updates only), or leave the app.
 */
public interface UpdateListener {
    void onUpdate();

    void onCancel();

    void onExit();
}
