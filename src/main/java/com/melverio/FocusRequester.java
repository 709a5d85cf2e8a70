package com.melverio;

import android.view.View;
import android.widget.CheckedTextView;

/**
 * Pide el foco sobre la vista (primero en modo táctil) y, si no lo obtuvo,
 * reintenta una vez a los 100 ms haciéndola enfocable en modo táctil.
 */
public final class FocusRequester implements Runnable {

    public final View target;

    public FocusRequester(CheckedTextView target) {
        this.target = target;
    }

    @Override
    public void run() {
        View tabToFocus = target;
        if (!tabToFocus.requestFocusFromTouch()) {
            tabToFocus.requestFocus();
        }
        if (!tabToFocus.hasFocus()) {
            // One retry after 100 ms, this time making the view focusable in touch mode first.
            tabToFocus.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skipped if focus arrived in the meantime.
                    if (!FocusRequester.this.target.hasFocus()) {
                        FocusRequester.this.target.setFocusableInTouchMode(true);
                        FocusRequester.this.target.requestFocus();
                    }
                }
            }, 100);
        }
    }
}
