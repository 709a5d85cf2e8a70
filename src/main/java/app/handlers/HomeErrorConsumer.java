/*
 * Reacts to a failed home-screen RxJava stream. Both branches cast the incoming object to
 * Throwable, so any other object throws a ClassCastException.
 */
package app.handlers;

import android.view.View;
import android.widget.Toast;

import com.melverio.LegacyHomeActivity;
import com.melverio.R;

import io.reactivex.functions.Consumer;

/**
 * Kind 0 hides bannerLoading without telling the user. Any other kind shows the short
 * category failure toast.
 */
public final class HomeErrorConsumer implements Consumer {
    public final int kind;
    public final LegacyHomeActivity activity;

    public HomeErrorConsumer(LegacyHomeActivity legacyHomeActivity, int i) {
        this.kind = i;
        this.activity = legacyHomeActivity;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                Throwable th = (Throwable) obj;
                this.activity.bannerLoading.setVisibility(View.GONE);
                th.getMessage();
                return;
            default:
                Throwable th2 = (Throwable) obj;
                LegacyHomeActivity legacyHomeActivity = this.activity;
                th2.getMessage();
                // The toast text comes from a string resource id, so it follows the app's current
                // locale.
                Toast.makeText(legacyHomeActivity, R.string.message_category_failure, Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
