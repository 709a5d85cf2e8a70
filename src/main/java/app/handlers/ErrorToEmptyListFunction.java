/*
 * Maps any Throwable to a new empty ArrayList in RxJava, so an error can be replaced by an empty
 * result.
 */
package app.handlers;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class ErrorToEmptyListFunction implements Function {
    @Override
    public final Object apply(Object obj) {
        Throwable error = (Throwable) obj;
        int i = ContentGridFragment.DEFAULT_SPAN;
        error.getMessage();
        return new ArrayList();
    }
}
