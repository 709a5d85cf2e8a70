/*
 * Forwards a received Throwable to the CategoryFragment's onLoadError, and every mode does this.
 * Mode 1 also reads the message first without using it.
 */
package app.handlers;

import io.reactivex.functions.Consumer;

import com.melverio.CategoryFragment;

public final class ErrorForwardConsumer implements Consumer {
    public final CategoryFragment target;
    public final int mode;

    public ErrorForwardConsumer(CategoryFragment target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void accept(Object error) {
        switch (mode) {
            case 0: {
                // If the stream delivers anything that is not a Throwable, this cast throws
                // ClassCastException before onLoadError is reached.
                Throwable t = (Throwable) error;
                target.onLoadError(t);
                break;
            }
            case 1: {
            Throwable t = (Throwable) error;
            t.getMessage();
            target.onLoadError(t);
            break;
        }
            default: {
                Throwable t = (Throwable) error;
                target.onLoadError(t);
                break;
            }
        }
    }
}
