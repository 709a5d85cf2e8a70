/*
 * Handles D-pad keys for two places, chosen by keyAction: 0 is the All button of
 * CategoryListFragment, and any other value is a SearchResultsAdapter channel cell. Only key-down
 * events can be consumed; returning false lets the platform's default focus search move focus.
 * Both branches read layout direction so left and right are mirrored in RTL.
 */
package app.channel.listener;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import app.browse.SearchResultsAdapter;

import com.melverio.R;

public final class DpadKeyListener implements View.OnKeyListener {
    /**
     * 0 selects the category-fragment branch and every other value the search-result branch;
     * target must be of the type that branch casts to.
     */
    public final int keyAction;
    public final Object target;

    public DpadKeyListener(Object target, int keyAction) {
        this.keyAction = keyAction;
        this.target = target;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        int keyAction = this.keyAction;
        Object target = this.target;
        boolean handled = false;
        switch(keyAction) {
            case 0:
                CategoryListFragment fragment = (CategoryListFragment)target;
                // Key-up events always pass through.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    boolean rtl = fragment.isRtl();
                    // The key toward the end side (right in LTR, left in RTL) sends focus to the
                    // favorites button.
                    if (keyCode != (rtl ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT) && keyCode == (!rtl ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT)) {
                        View favButton = fragment.btnFav;
                        if (favButton != null) {
                            favButton.requestFocus();
                            handled = true;
                        }
                    }
                }
                return handled;
            default:
                SearchResultsAdapter.ChannelViewHolder holder = (SearchResultsAdapter.ChannelViewHolder)target;
                // As in the first branch, only key-down events are handled.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    SearchResultsAdapter adapter = (SearchResultsAdapter) holder.getBindingAdapter();
                    boolean rtl = ((Activity) adapter.context).getWindow().getDecorView().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

                    // A cell with no adapter position (-1) consumes nothing.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != -1) {
                        // Grid has five columns; the start column hands focus to the search tab.
                        int column = adapterPosition % 5;
                        // The key toward the end side on the last column (index 4) skips both
                        // tests below and is consumed, so focus does not leave the grid. Example:
                        // position 9 is column 4, so DPAD_RIGHT in LTR is swallowed.
                        if ((!rtl || keyCode != KeyEvent.KEYCODE_DPAD_LEFT || column != 4) && (rtl || keyCode != KeyEvent.KEYCODE_DPAD_RIGHT || column != 4)) {
                            Context context = adapter.context;
                            // In RTL the right key points to the start side; it acts only in
                            // column 0, for example position 10.
                            if (rtl && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                if (column != 0) {
                                    return handled;
                                }

                                Activity activity = (Activity)context;
                                if (activity == null) {
                                    return handled;
                                }

                                View searchTab = activity.findViewById(R.id.search_tab);
                                // When the search tab is missing or not focusable, the key is left
                                // unhandled after the h_2.d call.
                                if (searchTab == null || !searchTab.isFocusable()) {
                                    android.support.v4.media.h_2.d(searchTab);
                                    return handled;
                                }

                                // The key counts as handled only if the search tab actually took
                                // focus.
                                if (!searchTab.requestFocus()) {
                                    return handled;
                                }
                            } else {
                                // In LTR only the left key in column 0 goes on to the search tab;
                                // every other key is left to default handling.
                                if (rtl || keyCode != KeyEvent.KEYCODE_DPAD_LEFT || column != 0) {
                                    return handled;
                                }

                                Activity activity = (Activity)context;
                                if (activity == null) {
                                    return handled;
                                }

                                View searchTab = activity.findViewById(R.id.search_tab);
                                if (searchTab == null || !searchTab.isFocusable()) {
                                    android.support.v4.media.h_2.d(searchTab);
                                    return handled;
                                }

                                if (!searchTab.requestFocus()) {
                                    return handled;
                                }
                            }
                        }

                        handled = true;
                    }
                }
                return handled;
        }
    }
}
