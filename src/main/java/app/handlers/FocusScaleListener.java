/*
 * Focus listener that enlarges a view while it holds focus and returns it to scale 1.0 when focus
 * leaves. Mode 0 sets the scale at once to 1.2 on both axes. Any other mode hands the view, a
 * target scale of 1.1 or 1.0 and a 200 ms duration to i_2.e.
 */
package app.handlers;

import android.view.View;

public final class FocusScaleListener implements View.OnFocusChangeListener {
    private final int mode;

    public FocusScaleListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (this.mode) {
            case 0: {
                if (hasFocus) {
                    v.setScaleX(1.2f);
                    v.setScaleY(1.2f);
                } else {
                    v.setScaleX(1.0f);
                    v.setScaleY(1.0f);
                }
                return;
            }
            default: {
                // Animated scale over 200 ms
                if (hasFocus) {
                    android.support.v4.media.i_2.e(v, 1.1f, 1.1f, 200L);
                } else {
                    android.support.v4.media.i_2.e(v, 1.0f, 1.0f, 200L);
                }
                return;
            }
        }
    }
}
