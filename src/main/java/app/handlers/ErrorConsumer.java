/*
 * Error handler for RxJava subscriptions whose mode picks the action: mode 0 only reads the
 * throwable's message, and any other mode passes the throwable to DataSyncService.logFetchError.
 */
package app.handlers;

import com.melverio.data.service.DataSyncService;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer {
    private final int mode;

    public ErrorConsumer(int mode) {
        this.mode = mode;
    }

    @Override
    public final void accept(Object value) {
        switch (this.mode) {
            case 0: {
                ((Throwable) value).getMessage();
                break;
            }
            default: {
                DataSyncService.logFetchError((Throwable) value);
            }
        }
    }
}
