/*
 * Selects the live tab as soon as it gains focus, so the tab is chosen without a click. On focus
 * gain it expands the sidebar, resets skipNextFocus, clears the series and movies flags and every
 * other tab's check state, hides the background images and cancels queued handler work. It then
 * starts the category load with focus-specific consumers and swaps in the category list fragment.
 */
package com.melverio;

import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class LiveTabFocusListener implements View.OnFocusChangeListener {
    public final MainActivity activity;

    public LiveTabFocusListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Focus loss is ignored, so the live selection stays as it was.
        if (hasFocus) {
            int placeholderId = MainActivity.placeholderId;
            this.activity.expandSidebar();
            this.activity.skipNextFocus = false;
            this.activity.seriesSelected = false;
            this.activity.moviesSelected = false;
            this.activity.favoriteTab.setChecked(false);
            this.activity.moviesTab.setChecked(false);
            this.activity.liveTab.setChecked(true);
            this.activity.seriesTab.setChecked(false);
            this.activity.kidsTab.setChecked(false);
            this.activity.radioTab.setChecked(false);
            this.activity.settingsTab.setChecked(false);
            this.activity.homeTab.setChecked(false);
            this.activity.searchTab.setChecked(false);
            this.activity.backgroundImage.setVisibility(android.view.View.GONE);
            this.activity.backgroundImage.setImageDrawable(null);
            this.activity.transitionImage.setVisibility(android.view.View.GONE);
            this.activity.selectedTab = R.id.live;
            MainActivity.showMainContainer(this.activity);
            this.activity.navHandler.removeCallbacksAndMessages(null);
            this.activity.uiHandler.removeCallbacksAndMessages(null);
            // Each focus gain starts a new load and overwrites loadSubscription with it; results
            // come back on the main thread.
            this.activity.loadSubscription = this.activity.prefs.loadCategories().subscribeOn(Schedulers.io()).observeOn(
                    AndroidSchedulers.mainThread()).subscribe(
                    new LiveTabFocusLoadConsumer(this),
                    new LiveTabFocusErrorConsumer(this));
            this.activity.replaceFragment(this.activity.appState);
        }
    }
}
