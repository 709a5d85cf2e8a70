package com.melverio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

/** A TV remote: each key goes down and up through the window's input pipeline, so arrows the app leaves alone move focus. */
public final class Remote {
    private Remote() {
    }

    public static void press(Activity activity, int keyCode) {
        View decor = activity.getWindow().getDecorView();
        if (!decor.hasWindowFocus()) {
            ((ShadowViewRootImpl) Shadow.extract(decor.getViewRootImpl())).callWindowFocusChanged(true);
        }
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            // Robolectric's getCurrentFocus answers only what a test sets
            shadowOf(activity).setCurrentFocus(decor.findFocus());
            long now = SystemClock.uptimeMillis();
            decor.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, action, keyCode, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static View focused(Activity activity) {
        return activity.getWindow().getDecorView().findFocus();
    }
}
