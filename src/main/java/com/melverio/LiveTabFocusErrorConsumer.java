/*
 * Error callback for the category load started when the live tab gains focus. It shows a short
 * failure toast using the context of the activity's category list fragment, and does nothing when
 * that fragment is null.
 */
package com.melverio;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import io.reactivex.functions.Consumer;

public final class LiveTabFocusErrorConsumer implements Consumer<Throwable> {
    public final LiveTabFocusListener listener;

    public LiveTabFocusErrorConsumer(LiveTabFocusListener liveTabFocusListener) {
        this.listener = liveTabFocusListener;
    }

    @Override
    public final void accept(Throwable throwable) throws Exception {
        throwable.getMessage();
        Fragment categoryListFragment = this.listener.activity.appState;
        if (categoryListFragment != null) {
            Toast.makeText(categoryListFragment.getContext(), R.string.message_category_failure, Toast.LENGTH_SHORT).show();
        }
    }
}
