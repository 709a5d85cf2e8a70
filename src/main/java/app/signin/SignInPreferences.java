/*
 * Process-wide holder of the shared preferences file used for sign-in, created lazily once under a
 * static lock.
 */
package app.signin;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.i_2;

import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.concurrent.GuardedBy;

public final class SignInPreferences {

    public static final ReentrantLock instanceLock = new ReentrantLock();
    @GuardedBy("sLk")
    public static SignInPreferences instance;
    public final ReentrantLock lock = new ReentrantLock();
    @GuardedBy("mLk")
    public final SharedPreferences preferences;

    public SignInPreferences(Context context) {
        // Mode 0 is the private mode, so the file is readable only by this app.
        this.preferences = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    @RecentlyNonNull
    public static SignInPreferences getInstance(@RecentlyNonNull Context context) {
        i_2.d(context);
        ReentrantLock reentrantLock = instanceLock;
        reentrantLock.lock();
        try {
            // Creation and return both happen while the static lock is held, so concurrent first
            // calls produce a single instance.
            if (instance == null) {
                // The application context is stored rather than the caller's, so the cached
                // instance does not keep a short-lived context alive. Later calls ignore their
                // context argument.
                instance = new SignInPreferences(context.getApplicationContext());
            }
            return instance;
        } finally {
            reentrantLock.unlock();
        }
    }
}
