package com.melverio;

import android.os.Looper;

/**
 * Replaces the process default handler. Returning from uncaughtException ends the throwing thread
 * while leaving the process running. The handler that was installed before this one is never
 * called.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        String errorMessage = throwable.getMessage();
        // Matched by simple class name, so a class with this name in any package matches. A
        // subclass of IllegalStateException does not match the check below.
        String exceptionClass = throwable.getClass().getSimpleName();

        // Check for specific known Android system issues
        if (exceptionClass.equals("RemoteServiceException")) {
            return;
        }

        // More generic checks
        if (errorMessage != null) {
            if (errorMessage.contains("can't deliver broadcast")) {
                return;
            }

            // Off the main thread, any message that merely contains "BroadcastReceiver" is also ignored.
            if ((errorMessage.contains("Receiver not registered") ||
                errorMessage.contains("BroadcastReceiver")) &&
                thread != Looper.getMainLooper().getThread()) {
                return;
            }
        }

        // Handle RecyclerView layout issues
        if (exceptionClass.equals("IllegalStateException") &&
            errorMessage != null &&
            errorMessage.contains("Cannot call this method while RecyclerView is computing a layout")) {
            // This is a UI layout issue, but not a critical system crash
            return;
        }

        // Any other uncaught exception terminates the process
        throwable.getMessage();
        // Exit code 1 ends the process for every exception not filtered out above.
        System.exit(1);
    }
}
