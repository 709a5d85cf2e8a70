/*
 * Key listener for one row of the channel list, bound to that row's position when it is created.
 * On key-down, the start-direction key hands focus to the category list, or to the live view when
 * that list isn't present. The end-direction key hands focus from the selected row to the
 * add-to-favorites button. Layout direction is read from the adapter's context on every key, so
 * right-to-left layouts swap which arrow does what.
 */
package app.channel.listener;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.melverio.R;
import com.melverio.channel.ChannelAdapter;

public final class ChannelKeyListener implements View.OnKeyListener {
    public final ChannelAdapter adapter;
    public final int position;

    public ChannelKeyListener(ChannelAdapter channelAdapter, int i) {
        this.adapter = channelAdapter;
        this.position = i;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        boolean z;
        ChannelAdapter channelAdapter = this.adapter;
        channelAdapter.getClass();
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            z = channelAdapter.context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            // key towards the category list and key towards the favorite button, mirrored for RTL
            int i2 = z ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
            int i3 = z ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
            Activity activity;
            View findViewById;
            if (i == i2) {
                Context context = channelAdapter.context;
                if (!(context instanceof Activity)) {
                    return false;
                }
                activity = (Activity) context;
                RecyclerView recyclerView = activity.findViewById(R.id.recycler_categories);
                // The category list is scrolled to its selected row first. That row's view may not
                // exist until the scroll is laid out, so the focus request is posted and skipped
                // if the view is still missing. The key counts as handled either way.
                if (recyclerView != null && recyclerView.getAdapter() instanceof LiveCategoryAdapter) {
                    int i4 = ((LiveCategoryAdapter) recyclerView.getAdapter()).selectedPosition;
                    recyclerView.scrollToPosition(i4);
                    recyclerView.post(() -> {
                        View row = recyclerView.getLayoutManager().findViewByPosition(i4);
                        if (row != null) {
                            row.requestFocus();
                        }
                    });
                } else {
                    // This is the fallback when the activity has no category list backed by a
                    // LiveCategoryAdapter.
                    findViewById = activity.findViewById(R.id.live);
                    if (findViewById == null) {
                        return false;
                    }
                    findViewById.requestFocus();
                }
            } else {
                if (i != i3) {
                    return false;
                }
                // Only the row matching the adapter's selected index may jump to the favorite
                // button. Other rows let the key move focus normally.
                if (this.position != channelAdapter.selectedIndex) {
                    return false;
                }
                Context context = channelAdapter.context;
                if (!(context instanceof Activity)) {
                    return false;
                }
                findViewById = (Button) ((Activity) context).findViewById(R.id.btn_add_favorite);
                if (findViewById == null || findViewById.getVisibility() != View.VISIBLE) {
                    return false;
                }
                findViewById.requestFocus();
            }
            return true;
        }
        return false;
    }
}
