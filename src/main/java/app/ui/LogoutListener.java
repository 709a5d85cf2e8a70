package app.ui;

/**
 * Told which way the logout dialog was closed; both callbacks do nothing unless overridden.
 */
public interface LogoutListener {
    default void onLogout() {
    }

    default void onCancel() {
    }
}
