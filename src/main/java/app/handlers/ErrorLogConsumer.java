/*
 * Error consumer for RxJava streams that casts the value to Throwable and reads its message, with
 * no further action; both case numbers behave the same.
 */
package app.handlers;

import io.reactivex.functions.Consumer;

public final class ErrorLogConsumer implements Consumer {
    public final int caseId;

    public ErrorLogConsumer(int i) {
        this.caseId = i;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        switch (this.caseId) {
            case 0:
                ((Throwable) obj).getMessage();
                return;
            default:
                ((Throwable) obj).getMessage();
                return;
        }
    }
}
