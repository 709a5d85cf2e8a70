/*
 * Switches the main screen to the live tab when that tab is clicked. It clears the other section
 * flags and tab check states, hides the background images and cancels anything queued on the
 * activity's two handlers. It then loads categories on an IO thread and hands the list or the
 * error to the matching consumer on the main thread.
 */
package com.melverio;

import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class LiveTabClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public LiveTabClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.seriesSelected = false;
        this.activity.moviesSelected = false;
        this.activity.kidsSelected = false;
        this.activity.radioSelected = false;
        this.activity.favoriteTab.setChecked(false);
        this.activity.moviesTab.setChecked(false);
        this.activity.liveTab.setChecked(true);
        this.activity.seriesTab.setChecked(false);
        this.activity.kidsTab.setChecked(false);
        this.activity.radioTab.setChecked(false);
        this.activity.settingsTab.setChecked(false);
        this.activity.homeTab.setChecked(false);
        this.activity.searchTab.setChecked(false);
        this.activity.backgroundImage.setImageDrawable(null);
        this.activity.transitionImage.setVisibility(android.view.View.GONE);
        this.activity.backgroundImage.setVisibility(android.view.View.GONE);
        this.activity.selectedTab = R.id.live;
        MainActivity.showMainContainer(this.activity);
        // Removing every callback stops delayed work queued for a previously selected tab from
        // running after the switch.
        this.activity.navHandler.removeCallbacksAndMessages(null);
        this.activity.uiHandler.removeCallbacksAndMessages(null);
        this.activity.loadSubscription = this.activity.prefs.loadCategories().subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(
                new LiveTabClickLoadConsumer(this),
                new LiveTabClickErrorConsumer(this));
        // The fragment swap runs at once, usually before the load finishes; the load consumer
        // reads appState again when the list arrives.
        this.activity.replaceFragment(this.activity.appState);
    }
}
