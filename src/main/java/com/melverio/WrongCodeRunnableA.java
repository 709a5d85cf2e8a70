/*
 * Sets LoginActivity's errorText to the wrong_code string, reaching the activity through the
 * ResultConsumer's outer CodeVerifier.
 */
package com.melverio;

import android.view.View;

/**
 * Shows the wrong_code message only when errorText exists. setVisibility(View.VISIBLE) is View.VISIBLE.
 */
public final class WrongCodeRunnableA implements Runnable {
    /**
     * Held only to reach the activity through outer each time run executes.
     */
    public final LoginActivity.CodeVerifier.ResultConsumer _socket_type;

    @Override // java.lang.Runnable
    public final void run() {
        if (this._socket_type.outer.activity.errorText != null) {
            this._socket_type.outer.activity.errorText.setText(R.string.wrong_code);
            this._socket_type.outer.activity.errorText.setVisibility(View.VISIBLE);
        }
    }

    public WrongCodeRunnableA(LoginActivity.CodeVerifier.ResultConsumer consumer) {
        this._socket_type = consumer;
    }
}
