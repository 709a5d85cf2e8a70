package app.settings;

import android.view.KeyEvent;
import android.view.View;

/**
 * This class is used to handle keys from the keyboard or remote.
 * It does not handle clicks.
 */
public final class KeyLoggingListener implements View.OnKeyListener {

    /**
     * Never consumes the key event
     */
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Both branches are empty, so key events of every action are treated alike.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
        }
        KeyEvent.keyCodeToString(keyCode);
        event.toString();
        // Returning false leaves the key to the button's normal handling, so Enter and D-pad
        // center still trigger its click.
        return false;
    }

    /**
     * Constructor
     */
    public KeyLoggingListener() {
    }
}
