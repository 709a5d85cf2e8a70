/*
 * Sends a repeating online check through the repository, on a handler bound to the main looper.
 * start sends a check at once and schedules a self-reposting task every 60 seconds. schedule sends
 * one now and restarts the minute. stop and destroy cancel the task and send a last check flagged
 * offline. Every check goes through fetch, which disposes the previous request and subscribes the
 * new one on the io scheduler, with results observed on the main thread. The running flag gates
 * all of this. destroy also drops the handler and repository, so a later start sends nothing.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.handlers.AppRepository;
import app.handlers.ErrorHandlerConsumer;
import app.handlers.ScreenUpdateConsumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class ChannelPoller {
    public Disposable subscription;
    public AppRepository api;
    public Handler handler;
    public Runnable pollTask;
    public PollListener callback;
    public boolean running = false;
    /**
     * Read at fetch time, so a source passed to start while polling is already running takes
     * effect on the next check.
     */
    public String source;

    public interface PollListener {
        void onStart2();
        void onTick();

        void onRefreshed();
    }

    /**
     * The fingerprint watermark of a PollListener's onStart2: the phone number's last four digits
     * on top and the rest, reversed and split around the day of the month, below. Returns false
     * (showing nothing) without both views or a number of at least five characters.
     */
    public static boolean showFingerprint(TextView top, TextView bottom, String phoneNumber) {
        if (top == null || bottom == null || phoneNumber == null || phoneNumber.length() < 5) {
            return false;
        }
        // Example: for 5551234567 the top shows 4567. The rest, 555123, reversed is 321555 and is
        // split at 3, so on the 15th the bottom shows 321-15-555.
        String reversed = new StringBuilder(phoneNumber.substring(0, phoneNumber.length() - 4)).reverse().toString();
        int half = reversed.length() / 2;
        top.setText(phoneNumber.substring(phoneNumber.length() - 4));
        top.setVisibility(View.VISIBLE);
        bottom.setText(reversed.substring(0, half) + "-" + java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH) + "-" + reversed.substring(half));
        bottom.setVisibility(View.VISIBLE);
        return true;
    }

    public ChannelPoller(AppRepository api) {
        this.api = api;
        // Binding to the main looper makes every tick run on the UI thread, whichever thread built
        // the poller.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void start(String source) {
        try {
            if (running) {
                // Already running: update the source used by the next tick
                this.source = source;
                return;
            }
            this.source = source; // used by fetch
            running = true;
            // The task reposts itself only while running is true, so a single post keeps a
            // 60-second cycle going. Clearing running ends the chain at its next run even if
            // removeCallbacks missed a post.
            pollTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (running) {
                            fetch(false);
                            if (handler != null) {
                                handler.postDelayed(this, 60000);
                            }
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            };
            // The first check goes out immediately, not after the first minute.
            fetch(false);
            if (handler != null) {
                handler.postDelayed(pollTask, 60000);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void stop() {
        try {
            if (!running) return;
            running = false;
            if (handler != null && pollTask != null) {
                handler.removeCallbacks(pollTask);
            }
            if (subscription != null && !subscription.isDisposed()) {
                subscription.dispose();
            }
            fetch(true);  // report the device as offline
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void destroy() {
        try {
            // Captured before clearing, so the offline report goes out only if polling was active.
            // That report must run before api is nulled below, because fetch returns early without
            // it.
            boolean wasRunning = running;

            running = false;
            if (handler != null && pollTask != null) {
                handler.removeCallbacks(pollTask);
            }
            if (subscription != null && !subscription.isDisposed()) {
                subscription.dispose();
            }
            // Report offline if still running
            if (wasRunning && api != null) {
                fetch(true);
            }
            handler = null;
            pollTask = null;
            api = null;
            callback = null;
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Removing the pending post before reposting restarts the 60-second delay from now and keeps a
     * second chain from forming.
     */
    public void schedule() {
        try {
            if (!running) return;
            fetch(false);
            if (handler != null && pollTask != null) {
                handler.removeCallbacks(pollTask);
                handler.postDelayed(pollTask, 60000);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Returns quietly when the repository is gone or the token or uuid is null or empty. Because
     * the previous subscription is disposed first, at most one check is in flight, and an offline
     * report from stop replaces a check still pending.
     */
    public void fetch(boolean offline) {
        try {
            if (api == null) return;
            String token = api.getToken();
            if (token == null || token.isEmpty()) return;
            String mac = api.getUuid();
            if (mac == null || mac.isEmpty()) return;

            // Default to "unknown" if source not yet set
            String from = (source != null) ? source : "unknown";

            if (subscription != null && !subscription.isDisposed()) {
                subscription.dispose();
            }
            subscription = api.onlineCheck(token, mac, offline, from)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new ErrorHandlerConsumer(this, 11),
                            new ScreenUpdateConsumer(this, 7)
                    );
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
