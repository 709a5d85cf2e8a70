/*
 * Click listener for LegacyHomeActivity whose mode chooses the action: mode 0 loads live
 * categories, mode 1 opens LegacySearchActivity, and any other mode calls launchShowTube.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import com.melverio.LegacyHomeActivity;
import com.melverio.LegacySearchActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class HomeClickListener implements View.OnClickListener {
    private final int mode;
    private final LegacyHomeActivity activity;

    public HomeClickListener(LegacyHomeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                // Categories are fetched on the io scheduler and delivered on the main thread to
                // HomeCallback or HomeErrorConsumer, both built with mode 1. The resulting
                // Disposable is stored in pendingSubscription, overwriting any earlier reference
                // held there.
                this.activity.pendingSubscription = this.activity.appRepository.getLiveCategories().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HomeCallback(this.activity, 1), new HomeErrorConsumer(this.activity, 1));
                break;
            }
            case 1: {
                this.activity.startActivity(new Intent(this.activity, LegacySearchActivity.class));
                break;
            }
            default: {
                LegacyHomeActivity.launchShowTube(this.activity);
            }
        }
    }
}
