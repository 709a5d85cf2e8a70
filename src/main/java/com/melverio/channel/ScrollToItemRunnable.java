/*
 * Focuses the category row at the given position once the recycler has laid it out; if that row is
 * not bound, it focuses the recycler so focus still enters the category column. The recycler is
 * reached through categoryRunnable's activity.
 */
package com.melverio.channel;

import android.view.View;

public final class ScrollToItemRunnable implements Runnable {

    public final int position;

    public final ScrollToCategoryRunnable categoryRunnable;

    public ScrollToItemRunnable(ScrollToCategoryRunnable scrolltocategory, int i) {

        this.categoryRunnable = scrolltocategory;
        this.position = i;

    }

    @Override
    public final void run() {

        View view = this.categoryRunnable.activity.categoriesRecycler.getLayoutManager().findViewByPosition(this.position);

        if (view != null) {
            view.requestFocus();
        } else {
            this.categoryRunnable.activity.categoriesRecycler.requestFocus();
        }

    }

}
