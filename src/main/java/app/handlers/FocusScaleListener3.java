package app.handlers;

import android.view.View;

/**
 * Focus listener whose type selects the values passed to i_2.e. Type 0 passes 1.1f, 1.1f and 150
 * on focus gain and 1.0f, 1.0f and 150 on loss. Type 1 does nothing. Other types pass 1.15f or
 * 1.0f with 200, then invalidate the view.
 */
public final class FocusScaleListener3 implements View.OnFocusChangeListener {
    public final int type;

    public FocusScaleListener3(int i) {
        this.type = i;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (this.type) {
            case 0:
                if (z) {
                    android.support.v4.media.i_2.e(view, 1.1f, 1.1f, 150L);
                    return;
                } else {
                    android.support.v4.media.i_2.e(view, 1.0f, 1.0f, 150L);
                    return;
                }
            case 1:
                return;
            default:
                if (z) {
                    android.support.v4.media.i_2.e(view, 1.15f, 1.15f, 200L);
                    // Invalidated after the call so the view is redrawn.
                    view.invalidate();
                    return;
                }
                android.support.v4.media.i_2.e(view, 1.0f, 1.0f, 200L);
                view.invalidate();
                return;
        }
    }
}
