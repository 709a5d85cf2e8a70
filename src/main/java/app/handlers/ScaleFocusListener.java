/*
 * Enlarges a view while it has focus, with a style chosen by kind. Kind 0 calls i_2.e with 1.08 on
 * focus and 1.0 on loss, passing 150 as the last argument. Any other kind sets the scale directly
 * to 1.2 or 1.0.
 */
package app.handlers;

import android.support.v4.media.i_2;
import android.view.View;

public final class ScaleFocusListener implements View.OnFocusChangeListener {
    public final int kind;

    public ScaleFocusListener(int i) {
        this.kind = i;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        switch (this.kind) {
            case 0:
                if (z) {
                    i_2.e(view, 1.08f, 1.08f, 150L);
                    return;
                } else {
                    i_2.e(view, 1.0f, 1.0f, 150L);
                    return;
                }
            default:
                view.setScaleX(z ? 1.2f : 1.0f);
                view.setScaleY(z ? 1.2f : 1.0f);
                return;
        }
    }
}
