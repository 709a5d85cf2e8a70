/*
 * Handles a click on a channel search row. When the result has no stream URL it only shows a
 * toast. Otherwise it builds a Channel from the result and fetches the live categories, passing
 * success and failure to the two consumers that launch playback or handle the error.
 */
package app.browse;

import android.view.View;
import android.widget.Toast;

import com.melverio.model.Channel;
import com.melverio.model.SearchResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.settings.PinResultConsumer;
import app.handlers.AppRepository;

public final class SearchResultClickListener implements View.OnClickListener {
    public final SearchResultsAdapter.ChannelViewHolder holder;
    public final SearchResult result;

    public SearchResultClickListener(SearchResultsAdapter.ChannelViewHolder vh, SearchResult result) {
        this.holder = vh;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        SearchResultsAdapter.ChannelViewHolder vh = this.holder;
        SearchResult result = this.result;
        String channelName = result.getDisplayTitle();
        String descText = result.getUrl();

        // A null or empty URL counts as no stream; nothing is fetched or launched.
        if (descText == null || descText.isEmpty()) {
            Toast.makeText(vh.getAdapter().context, "Live stream not available for " + channelName, Toast.LENGTH_SHORT).show();
        } else {
            // The Channel copies the id (as a string), title, URL, logo, category id and favorite
            // flag from the result.
            Channel channel = new Channel();
            channel.setId(String.valueOf(result.getId()));
            channel.setName(result.getDisplayTitle());
            channel.setUrl(result.getUrl());
            channel.setLogoLink(result.getLogoLink());
            channel.setCategoryId(result.getCategory_id());
            channel.setFavorite(result.isIs_favorite());

            // Categories load on the io scheduler and arrive on the main thread, where
            // ChannelLaunchCallback starts the activity; a failure goes to PinResultConsumer,
            // built with the same holder, the channel and 2.
            AppRepository.getInstance(vh.getAdapter().context)
                    .getLiveCategories()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new ChannelLaunchCallback(vh, result, channel),
                            new PinResultConsumer(vh, channel, 2)
                    );
        }
    }

}
