/*
 * Passes a stream failure to the category fragment's onLoadError. The switch has only a default
 * branch, so kind changes nothing, and the incoming object must be a Throwable or the cast throws.
 */
package app.handlers;

import com.melverio.CategoryFragment;

import io.reactivex.functions.Consumer;

public final class LoadErrorConsumer implements Consumer {
    public final int kind;
    public final CategoryFragment fragment;

    public LoadErrorConsumer(CategoryFragment categoryFragment, int i) {
        this.kind = i;
        this.fragment = categoryFragment;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            default:
                this.fragment.onLoadError((Throwable) obj);
                return;
        }
    }
}
