/*
 * Pressing OK on the global message dialog resumes login: onOk waits 100 ms on the activity's main
 * looper, then calls LoginActivity.resumeLogin with the attempt and message passed to the
 * constructor.
 */
package com.melverio;

import android.os.Handler;

import app.ui.GlobalMessageDialogFragment;

public final class LoginDelayCallback implements GlobalMessageDialogFragment.OkListener {
    public final LoginActivity activity;
    public final int attempt;
    public final String message;

    public LoginDelayCallback(LoginActivity loginActivity, int attempt, String message) {
        this.activity = loginActivity;
        this.attempt = attempt;
        this.message = message;
    }

    @Override
    public final void onOk() {
        // Posting to a Handler on the main looper makes resumeLogin run on the UI thread after
        // onOk has returned.
        new Handler(activity.getMainLooper()).postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                LoginActivity loginActivity = LoginDelayCallback.this.activity;
                LoginDelayCallback loginDelayCallback = LoginDelayCallback.this;
                loginActivity.resumeLogin(loginDelayCallback.attempt, loginDelayCallback.message);
            }
        }, 100L);
    }
}
