package app.handlers;

import com.melverio.data.service.DataSyncService;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import okhttp3.ResponseBody;

/**
 * Generic RxJava consumer for callbacks that need no target.
 */
public final class ErrorConsumer2 implements Consumer<Object> {

    public final int type;

    public ErrorConsumer2(int type) {
        this.type = type;
    }

    @Override
    public final void accept(Object value) {
        // Each case casts value to its own type, so a mismatched value throws ClassCastException.
        // Case 2 and the default accept a value and discard it.
        switch (type) {
            case 0: {
                // Category error — log only
                Throwable error = (Throwable) value;
                error.getMessage();
                break;
            }
            case 1: {
                // Search error — log only
                Throwable error = (Throwable) value;
                error.getMessage();
                break;
            }
            case 2: {
                // Disposable sink (no-op)
                Disposable disposable = (Disposable) value;
                break;
            }
            case 3: {
                // Sync error — delegate to DataSyncService
                DataSyncService.logSyncError((Throwable) value);
                break;
            }
            default: {
                // ResponseBody sink (no-op)
                ResponseBody responseBody = (ResponseBody) value;
                break;
            }
        }
    }
}
