/*
 * Delivers a loaded list to the category fragment: kind 0 calls onMoviesLoaded and any other kind
 * calls onSeriesLoaded, each with the stored flag. It matches the first two branches of
 * ChannelListConsumer, but the fragment field is already typed, so the owner needs no cast.
 */
package app.handlers;

import com.melverio.CategoryFragment;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class ListResultConsumer implements Consumer {
    public final int kind;
    public final CategoryFragment fragment;
    public final boolean flag;

    public ListResultConsumer(int i, CategoryFragment categoryFragment, boolean z) {
        this.kind = i;
        this.fragment = categoryFragment;
        this.flag = z;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                this.fragment.onMoviesLoaded((List) obj, this.flag);
                return;
            default:
                this.fragment.onSeriesLoaded((List) obj, this.flag);
                return;
        }
    }
}
