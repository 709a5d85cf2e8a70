/*
 * Calls i_2.e with 1.08 on both axes when the view gains focus and 1.0 when it loses focus,
 * passing 150 as the last argument each time.
 */
package app.handlers;

import android.support.v4.media.i_2;
import android.view.View;

public final class FocusScaleListener2 implements View.OnFocusChangeListener {
    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        if (z) {
            i_2.e(view, 1.08f, 1.08f, 150L);
        } else {
            i_2.e(view, 1.0f, 1.0f, 150L);
        }
    }
}
