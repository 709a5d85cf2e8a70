/*
 * Consumes every key event by returning true, so none reach default handling.
 */
package app.channel.listener;

import android.view.KeyEvent;
import android.view.View;

public final class ConsumeAllKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return true;
    }
}
