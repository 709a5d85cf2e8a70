package com.melverio;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.SlideshowOverlay;

/**
 * Base Activity that handles screen slideshow for all activities
 * Extend this instead of AppCompatActivity to get automatic screen saver behavior
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Null when allowsIdleTimeout() returns false and again after onDestroy, so every hook below
     * checks for null first.
     */
    public SlideshowOverlay idleController;

    /** Whether this activity may show the slideshow when the user is idle. */
    public boolean allowsIdleTimeout() {
        // Subclasses may override this to opt out as well. Returning false leaves idleController
        // null, which turns every idle hook in this class into a no-op.
        if (this instanceof LoginActivity) {
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!allowsIdleTimeout()) {
            return;
        }

        idleController = new SlideshowOverlay(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SlideshowOverlay controller = idleController;
        if (controller != null) {
            // Cleared first so onResume cannot restart the timer on a controller that is being
            // torn down.
            controller.isActive = false;
            Handler idleHandler = controller.idleHandler;
            idleHandler.removeCallbacks(controller.idleRunnable);
            controller.hideSlideshow();
            // Drops every pending message on all three handlers, not only the known runnables, so
            // nothing runs after the references below are released.
            idleHandler.removeCallbacksAndMessages(null);
            controller.slideHandler.removeCallbacksAndMessages(null);
            controller.fadeHandler.removeCallbacksAndMessages(null);
            controller.overlayView = null;
            controller.slideView = null;
            controller.slideItems = null;
            controller.activity = null;
            idleController = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SlideshowOverlay controller = idleController;
        if (controller != null) {
            // Only pending callbacks are removed. isActive stays set so that onResume can restart
            // the idle timer.
            controller.idleHandler.removeCallbacks(controller.idleRunnable);
            controller.slideHandler.removeCallbacks(controller.slideRunnable);
            controller.fadeHandler.removeCallbacks(controller.fadeRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SlideshowOverlay controller = idleController;
        // A slideshow that is already showing keeps running: the steps removed in onPause are
        // posted again. The timer restarts only after it is hidden.
        if (controller != null && controller.isActive) {
            if (controller.isShowing) {
                controller.fadeHandler.post(controller.fadeRunnable);
                controller.slideHandler.postDelayed(controller.slideRunnable, SlideshowOverlay.SLIDE_INTERVAL);
            } else {
                controller.restartIdleTimer();
            }
        }
    }

    /**
     * User input hides a running slideshow and restarts the idle timer.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Final, so subclasses cannot bypass this reset.
        SlideshowOverlay controller = idleController;
        if (controller != null) {
            if (controller.isShowing) {
                controller.hideSlideshow();
            }
            controller.restartIdleTimer();
        }
        // Unlike a key press, the touch that hides the slideshow is still passed on to the views.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        SlideshowOverlay controller = idleController;
        if (controller != null) {
            if (controller.isShowing) {
                // A key that only closes the slideshow is not passed on
                controller.hideSlideshow();
                controller.restartIdleTimer();
                return true;
            }
            controller.restartIdleTimer();
        }
        return super.dispatchKeyEvent(event);
    }
}
