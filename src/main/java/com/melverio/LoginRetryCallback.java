/*
 * Pressing OK on the subscription warning dialog retries login: after 100 ms on the activity's
 * main looper, onOk calls the static LoginActivity.retryLogin with the activity, phone, attempt
 * and code passed to the constructor.
 */
package com.melverio;

import android.os.Handler;

import app.ui.SubscriptionWarningDialog;

public final class LoginRetryCallback implements SubscriptionWarningDialog.OkListener {
    public final LoginActivity activity;
    public final int attempt;
    public final String code;
    public final String phone;

    @Override
    public final void onOk() {
        new Handler(activity.getMainLooper()).postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                LoginActivity.retryLogin(LoginRetryCallback.this.activity, LoginRetryCallback.this.phone, LoginRetryCallback.this.attempt, LoginRetryCallback.this.code);
            }
        }, 100L);
    }

    /**
     * The Runnable reads these final fields only when it fires, so it sees exactly the values
     * passed here.
     */
    public LoginRetryCallback(LoginActivity loginActivity, String phone, int attempt, String code) {
        this.activity = loginActivity;
        this.phone = phone;
        this.attempt = attempt;
        this.code = code;
    }
}
