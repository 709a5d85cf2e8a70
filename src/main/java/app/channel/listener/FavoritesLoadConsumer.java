/*
 * RxJava callbacks for the player's category request. In mode 0, the received list rebuilds the
 * activity's categories behind fixed entries, picks a category to select, and starts loading that
 * category's channels. Any other mode reports the error with a toast. The stored index, the
 * adapter highlight and the scroll position are set together, so the list matches what gets
 * loaded.
 */
package app.channel.listener;

import android.widget.Toast;

import com.melverio.R;
import com.melverio.channel.ChannelPlayerActivityNew;
import com.melverio.model.LiveCategory;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class FavoritesLoadConsumer implements Consumer {
    public final int mode;
    public final ChannelPlayerActivityNew activity;

    public FavoritesLoadConsumer(ChannelPlayerActivityNew channelPlayerActivityNew, int i) {
        this.mode = i;
        this.activity = channelPlayerActivityNew;
    }

    @Override
    public final void accept(Object obj) {
        int i = 0;
        int i2;
        ChannelPlayerActivityNew channelPlayerActivityNew = this.activity;
        int i3;
        switch (this.mode) {
            case 0:
                List list = (List) obj;
                i2 = ChannelPlayerActivityNew.DEFAULT_INDEX;
                channelPlayerActivityNew.getClass();
                list.size();
                // The list is rebuilt from scratch: first an "All" entry with id -1, only when
                // loadAllChannels is set. Then comes a Favorites entry with id -999, which is
                // always added, followed by the received categories in order.
                channelPlayerActivityNew.categories.clear();
                if (channelPlayerActivityNew.loadAllChannels) {
                    channelPlayerActivityNew.categories.add(new LiveCategory(-1, channelPlayerActivityNew.getString(R.string.channel_category_all)));
                }
                channelPlayerActivityNew.categories.add(new LiveCategory(-999, channelPlayerActivityNew.getString(R.string.favorites)));
                channelPlayerActivityNew.categories.addAll(list);
                channelPlayerActivityNew.categoriesAdapter.notifyDataSetChanged();
                int i4 = 1;
                // In all-channels mode, the "All" entry at index 0 is selected and the full
                // channel list is loaded instead of a single category.
                if (channelPlayerActivityNew.loadAllChannels) {
                    channelPlayerActivityNew.lastSelectedIndex = 0;
                    channelPlayerActivityNew.categoriesAdapter.setSelectedPosition(0);
                    channelPlayerActivityNew.categoriesRecycler.scrollToPosition(channelPlayerActivityNew.lastSelectedIndex);
                    channelPlayerActivityNew.loadAllChannelList();
                } else {
                    // Otherwise the default is index 1, the first received category after
                    // Favorites. It falls back to 0, Favorites, when nothing was received.
                    if (channelPlayerActivityNew.categories.size() <= 1) {
                        i4 = 0;
                    }
                    if (channelPlayerActivityNew.categoryId != null) {
                        // A requested categoryId matches either the id as text or the name, and
                        // the first match wins. For example, [Sports id 7, News id 9] gives
                        // [Favorites, Sports, News]. With no categoryId, Sports at index 1 is
                        // selected; categoryId "9" or "News" selects index 2.
                        while (i < channelPlayerActivityNew.categories.size()) {
                            LiveCategory liveCategory = (LiveCategory) channelPlayerActivityNew.categories.get(i);
                            if (String.valueOf(liveCategory.getId()).equals(channelPlayerActivityNew.categoryId) || liveCategory.getName().equals(channelPlayerActivityNew.categoryId)) {
                                liveCategory.getName();
                                i4 = i;
                                break;
                            }
                            i++;
                        }
                    }
                    channelPlayerActivityNew.lastSelectedIndex = i4;
                    channelPlayerActivityNew.categoriesAdapter.setSelectedPosition(i4);
                    channelPlayerActivityNew.categoriesRecycler.scrollToPosition(channelPlayerActivityNew.lastSelectedIndex);
                    if (!channelPlayerActivityNew.categories.isEmpty()) {
                        // The channels loaded are those of the selected entry, which is Favorites
                        // when index 0 was chosen here.
                        channelPlayerActivityNew.loadCategoryChannels((LiveCategory) channelPlayerActivityNew.categories.get(channelPlayerActivityNew.lastSelectedIndex));
                    }
                }
                return;
            default:
                Throwable th = (Throwable) obj;
                i3 = ChannelPlayerActivityNew.DEFAULT_INDEX;
                channelPlayerActivityNew.getClass();
                th.getMessage();
                Toast.makeText(channelPlayerActivityNew, channelPlayerActivityNew.getString(R.string.error_loading_favorites), Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
