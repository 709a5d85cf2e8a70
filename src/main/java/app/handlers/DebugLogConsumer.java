/*
 * Consumer whose mode, fixed at construction, decides how the received object is cast. Mode 1
 * treats it as a list of strings and every other mode treats it as a Throwable.
 */
package app.handlers;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class DebugLogConsumer implements Consumer {
    public final int mode;

    public DebugLogConsumer(int mode) {
        this.mode = mode;
    }

    @Override
    public final void accept(Object throwable) {
        switch (mode) {
            case 0: {
                Throwable t = (Throwable) throwable;
                t.getMessage();
                break;
            }
            case 1: {
                // Mode 1 reads the list size only when the list is non-null, so a null list passes
                // without error; the size itself is not used.
                List<String> directories = (List<String>) throwable;
                if (directories != null) {
                    directories.size();
                }
                break;
            }
            default: {
                Throwable t = (Throwable) throwable;
                t.getMessage();
                break;
            }
        }
    }
}
