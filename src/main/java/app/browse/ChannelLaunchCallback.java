/*
 * Receives the live category list fetched for a clicked channel search result and opens
 * ChannelPlayerActivityNew for that channel. It picks the category whose id equals the result's
 * category id, falls back to the first category in the list, and puts the channel, the full
 * category list and the chosen category into the launching Intent.
 */
package app.browse;

import android.content.Intent;

import com.melverio.R;
import com.melverio.channel.ChannelPlayerActivityNew;
import com.melverio.model.Channel;
import com.melverio.model.LiveCategory;
import com.melverio.model.SearchResult;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.List;

public final class ChannelLaunchCallback implements Consumer {
    public final SearchResultsAdapter.ChannelViewHolder holder;
    public final SearchResult result;
    public final Channel channel;

    public ChannelLaunchCallback(SearchResultsAdapter.ChannelViewHolder holder, SearchResult result, Channel channel) {
        this.holder = holder;
        this.result = result;
        this.channel = channel;
    }

    @Override public void accept(Object obj) {
        List<LiveCategory> allCats = (List<LiveCategory>) obj;
        SearchResultsAdapter.ChannelViewHolder vh = this.holder;
        SearchResult result = this.result;

        // A category id of 0 or below skips the search, so the first category is used whenever the
        // list has one.
        int matchedCatId = result.getCategory_id();
        LiveCategory matchedCat = null;
        if (matchedCatId > 0) {
            for (LiveCategory c : allCats) {
                if (c.getId() == matchedCatId) {
                    matchedCat = c;
                    break;
                }
            }
        }

        // With an empty list matchedCat stays null, so the name falls back to the
        // channel_category_all string and no selected_category extra is added.
        if (matchedCat == null && !allCats.isEmpty()) {
            matchedCat = allCats.get(0);
        }

        SearchResultsAdapter adapter = vh.getAdapter();

        // Position is always 0; the channel to play is named by play_specific_channel_id instead.
        int idx = 0;
        String catName = matchedCat != null
                ? matchedCat.getName()
                : adapter.context.getString(R.string.channel_category_all);
        LiveCategory finalMatchedCat = matchedCat;

        Intent intent = new Intent(adapter.context, ChannelPlayerActivityNew.class);
        intent.putExtra("Channel", this.channel);
        intent.putExtra("position", idx);
        intent.putExtra("category_id", catName);
        // The cast throws ClassCastException if the list delivered by the fetch does not implement
        // Serializable.
        intent.putExtra("live_categories", (Serializable) allCats);
        if (finalMatchedCat != null) {
            intent.putExtra("selected_category", finalMatchedCat);
        }
        intent.putExtra("auto_play_first", true);
        intent.putExtra("play_specific_channel_id", channel.getId());
        adapter.context.startActivity(intent);

        result.getDisplayTitle();
    }

}
