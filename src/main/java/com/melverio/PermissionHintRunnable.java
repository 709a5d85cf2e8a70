package com.melverio;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shown on API 31/32 after the storage request: tells the user where the permission can be given.
 */
public final class PermissionHintRunnable implements Runnable {
    public final Activity activity;

    public PermissionHintRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "Allow storage access to download updates", Toast.LENGTH_LONG).show();
    }
}
