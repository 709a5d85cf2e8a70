/*
 * One click handler whose mode, fixed at construction, picks the job and how the two untyped
 * references are cast. Mode 0 opens a category from the category grid, mode 1 moves an item one
 * place up in a reorderable list, and any other mode forwards a banner to the banner adapter's
 * click listener. Callers must pass a target and payload of the types the chosen mode casts to, or
 * the click throws ClassCastException.
 */
package app.channel.listener;

import android.content.Intent;
import android.view.View;

import com.melverio.MainActivity;
import com.melverio.R;
import com.melverio.channel.ChannelPlayerActivityNew;
import app.home.BannerAdapter;
import com.melverio.model.Banner;
import com.melverio.model.LiveCategory;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class ChannelClickListener implements View.OnClickListener {
    public final Object target;

    /**
     * The arguments come in the order target, mode, payload.
     */
    public ChannelClickListener(Object obj, int i, Object obj2) {
        this.mode = i;
        this.target = obj;
        this.payload = obj2;
    }
    public final int mode;
    public final Object payload;

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        Object obj = this.payload;
        Object obj2 = this.target;
        switch (i) {
            case 0: {
                CategoryRowHolder categoryRowHolder = (CategoryRowHolder) obj2;
                androidx.leanback.widget.ItemBridgeAdapter.ViewHolder rowViewHolder = (androidx.leanback.widget.ItemBridgeAdapter.ViewHolder) obj;
                categoryRowHolder.getClass();
                int adapterPosition = rowViewHolder.getAdapterPosition();
                // The position is checked against both ends of the category list, because a holder
                // may be unbound or the list may have shrunk since layout.
                if (adapterPosition >= 0) {
                    CategoryListFragment categoryListFragment = categoryRowHolder.owner;
                    if (adapterPosition < categoryListFragment.categoryItems.size()) {
                        LiveCategory liveCategory = (LiveCategory) categoryListFragment.categoryItems.get(adapterPosition);
                        String allStr;
                        // The pseudo-category with id -1 is labelled with the localized "all"
                        // string, and every other category uses its own name.
                        if (liveCategory.getId() == -1) {
                            allStr = categoryListFragment.getString(R.string.channel_category_all);
                        } else {
                            allStr = liveCategory.getName();
                        }
                        String str = allStr;
                        String string = categoryListFragment.getString(R.string.channel_category_all);
                        // A label equal to the "all" string, ignoring case, opens the full channel
                        // list in place instead of starting the player. This also catches a real
                        // category whose name equals that string.
                        if (string == null || !string.equalsIgnoreCase(str)) {
                            Intent intent = new Intent(categoryListFragment.getContext(), ChannelPlayerActivityNew.class);
                            // The category_id extra carries the category name, not its numeric id.
                            intent.putExtra("category_id", str);
                            if (categoryListFragment.getActivity() instanceof MainActivity) {
                                // The list and selection extras are added only when the host is
                                // MainActivity and its category list is loaded. Otherwise the
                                // player starts with the name alone.
                                List<LiveCategory> list = ((MainActivity) categoryListFragment.getActivity()).liveCategories;
                                if (list != null) {
                                    intent.putExtra("live_categories", (Serializable) list);
                                    Iterator<LiveCategory> it = list.iterator();
                                    while (it.hasNext()) {
                                        LiveCategory next = it.next();
                                        // Matching is by exact name and stops at the first hit.
                                        if (next.getName().equals(str)) {
                                            intent.putExtra("selected_category", next);
                                            HashSet favoriteIds = categoryListFragment.favoriteIds;
                                            // auto_play_first is true only the first time a given
                                            // name is opened from this fragment. The check runs
                                            // before the name is added to the set, so the first
                                            // open of "News" passes true and later opens pass
                                            // false.
                                            intent.putExtra("auto_play_first", !favoriteIds.contains(str));
                                            favoriteIds.add(str);
                                            next.getName();
                                            next.getId();
                                            break;
                                        }
                                    }
                                }
                            }
                            categoryListFragment.startActivity(intent);
                        } else {
                            categoryListFragment.openAllChannels();
                        }
                    }
                }
                return;
            }
            case 1: {
                ReorderableAdapter reorderableAdapter = (ReorderableAdapter) obj2;
                ReorderableAdapter.ReorderViewHolder reorderViewHolder = (ReorderableAdapter.ReorderViewHolder) obj;
                reorderableAdapter.getClass();
                int adapterPosition = reorderViewHolder.getAdapterPosition();
                // move the item one place up
                if (adapterPosition > 0) {
                    // Position 0 has nothing above it, so that click changes nothing.
                    int previous = adapterPosition - 1;
                    // The backing list is swapped first. Then the adapter is told the row moved,
                    // and both rows are rebound so position-dependent content in each is redrawn.
                    Collections.swap(reorderableAdapter.items, adapterPosition, previous);
                    reorderableAdapter.notifyItemMoved(adapterPosition, previous);
                    reorderableAdapter.notifyItemChanged(adapterPosition);
                    reorderableAdapter.notifyItemChanged(previous);
                    ReorderableAdapter.OnReorderListener listener = reorderableAdapter.listener;
                    // The listener must be a ReorderController, since it is cast to one; it is
                    // only flagged that the order changed.
                    if (listener != null) {
                        ((ReorderController) listener).orderChanged = true;
                    }
                }
                return;
            }
            default: {
                BannerAdapter bannerAdapter = (BannerAdapter) obj2;
                Banner banner = (Banner) obj;
                BannerAdapter.BannerClickListener listener = bannerAdapter.clickListener;
                if (listener != null) {
                    listener.onBannerClick(banner);
                }
                return;
            }
        }
    }
}
