/*
 * Runnable whose type selects one of two jobs. Type 0 smooth-scrolls the ClassicHomeActivity's
 * homeScroll, reached through a ClassicHomeFocusListener, to vertical offset var. Any other type
 * shows a short toast on a ChannelPlayerActivityNew with var as the stream error code.
 */
package app.handlers;

import android.app.Activity;
import android.widget.Toast;

import com.melverio.channel.ChannelPlayerActivityNew;

public final class RunnableTask2 implements Runnable {
    public final int type;
    public final Object instance;
    public final int var;

    /**
     * The arguments come in the order var, type, instance, not in the order the fields are
     * declared.
     */
    public RunnableTask2(int i, int i2, Object obj) {
        this.type = i2;
        this.instance = obj;
        this.var = i;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ClassicHomeFocusListener focusListener = (ClassicHomeFocusListener) this.instance;
                focusListener.activity.homeScroll.smoothScrollTo(0, this.var);
                return;
            default:
                Activity playerActivity = (ChannelPlayerActivityNew) this.instance;
                int errorCode = this.var;
                // Skipped when the activity is finishing or destroyed, since the runnable may run
                // after it is gone.
                if (!playerActivity.isFinishing() && !playerActivity.isDestroyed()) {
                    Toast.makeText(playerActivity, "Stream error: " + errorCode, Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }
}
