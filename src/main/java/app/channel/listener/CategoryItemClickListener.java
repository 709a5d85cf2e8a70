/*
 * Handles a click on a category row: it marks that row selected in the adapter and, if the
 * adapter's listener is set, passes the chosen LiveCategory to the owning ChannelHomeActivity. The
 * activity then selects the category and loads its channels. Shortly after, a task is queued to
 * focus the first entry of the channel list.
 */
package app.channel.listener;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melverio.channel.ChannelHomeActivity;
import com.melverio.channel.FocusFirstTask;
import com.melverio.model.LiveCategory;

import java.util.List;

public final class CategoryItemClickListener implements View.OnClickListener {

    public final LiveCategoryAdapter.CategoryViewHolder listener;
    public final LiveCategoryAdapter adapter;

    public CategoryItemClickListener(LiveCategoryAdapter.CategoryViewHolder listener, LiveCategoryAdapter adapter) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        LiveCategoryAdapter adapter = this.adapter;

        int position = listener.getAdapterPosition();

        // getAdapterPosition gives NO_POSITION while the holder is not bound to a current item,
        // for example during removal or a pending layout, so such clicks are ignored.
        if (position != RecyclerView.NO_POSITION) {
            if (adapter.listener != null) {
                List<LiveCategory> categories = adapter.categories;
                // Guards the get below: a position that is stale against a shorter categories list
                // is dropped rather than throwing.
                if (position < categories.size()) {
                    adapter.setSelectedPosition(position);
                    LiveCategory selected = categories.get(position);
                    ChannelHomeActivity activity = (ChannelHomeActivity) adapter.listener;

                    selected.getName();
                    selected.getId();

                    // Both activity flags are reset around the category load, so this explicit
                    // choice starts from a clean navigation and focus state.
                    activity.userNavigated = false;

                    activity.selectCategory(selected);

                    activity.loadChannels(selected, true);

                    activity.suppressListFocus = false;

                    if (activity.channelListFragment != null &&
                            activity.channelListFragment.recyclerView != null) {
                        // A new Handler here uses the click thread's looper, and the 150 ms delay
                        // lets the focus task run after selectCategory and loadChannels have
                        // returned.
                        new Handler().postDelayed(
                                new FocusFirstTask(activity), 150L
                        );
                    }

                }
            }
        }


    }
}
