/*
 * Error handler for the banner load. When the MainActivity is resumed, it gives the
 * CategoryFragment an empty banner list with the same flag, so a failure updates the fragment the
 * way a load with no banners does.
 */
package app.handlers;

import com.melverio.CategoryFragment;
import com.melverio.MainActivity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class MainErrorConsumer implements Consumer {
    public final MainActivity activity;
    public final CategoryFragment fragment;
    public final boolean boolValue;

    public MainErrorConsumer(MainActivity activity, CategoryFragment categoryFragment, boolean z) {
        this.activity = activity;
        this.fragment = categoryFragment;
        this.boolValue = z;
    }

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        MainActivity mainActivity = this.activity;
        mainActivity.getClass();
        th.getMessage();
        // While the activity is not resumed the error is dropped.
        if (mainActivity.resumed) {
            this.fragment.onBannersLoaded(new ArrayList(), this.boolValue);
        }
    }
}
