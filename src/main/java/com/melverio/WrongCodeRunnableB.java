/*
 * Sets LoginActivity's errorText to the wrong_code string, reaching the activity through the
 * CodeVerifier ErrorConsumer's outer field; nothing happens when errorText is null.
 */
package com.melverio;

import android.view.View;

public final class WrongCodeRunnableB implements Runnable {
    public final LoginActivity.CodeVerifier.ErrorConsumer _socket_type;

    @Override // java.lang.Runnable
    public final void run() {
        if (this._socket_type.outer.activity.errorText != null) {
            this._socket_type.outer.activity.errorText.setText(R.string.wrong_code);
            this._socket_type.outer.activity.errorText.setVisibility(View.VISIBLE);
        }
    }

    public WrongCodeRunnableB(LoginActivity.CodeVerifier.ErrorConsumer consumer) {
        this._socket_type = consumer;
    }
}
