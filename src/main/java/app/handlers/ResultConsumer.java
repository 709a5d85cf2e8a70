/*
 * RxJava consumer with three uses picked by mode, each casting owner, payload and value to
 * different types. Mode 0 takes a search result list for a SearchFragment, with the search type
 * string as payload, and updates the adapter and header. Mode 1 takes a load error for a
 * LiveCategory in ChannelHomeActivity and shows a toast unless the error is a cancellation or
 * closed socket. Any other mode ignores its value and removes the payload Channel from favorites,
 * both in the repository and in the activity's UI.
 */
package app.handlers;

import android.widget.Toast;

import app.browse.SearchResultsAdapter;
import com.melverio.R;
import com.melverio.SearchFragment;
import com.melverio.channel.ChannelHomeActivity;
import com.melverio.model.Channel;
import com.melverio.model.LiveCategory;

import io.reactivex.functions.Consumer;

import java.io.InterruptedIOException;
import java.io.Serializable;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.List;

public final class ResultConsumer implements Consumer {
    private final int mode;
    private final Serializable payload;
    private final Object owner;

    public ResultConsumer(Object owner, Serializable payload, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void accept(Object value) {
        String str;
        switch (this.mode) {
            case 0: {
                SearchFragment fragment = (SearchFragment) this.owner;
                String string = (String) this.payload;
                List results = (List) value;
                // Results arriving when the fragment has no host or is not added are dropped
                // without touching the adapter or header.
                if (fragment.getHost() == null || !fragment.isAdded()) break;
                SearchResultsAdapter resultsAdapter = fragment.resultsAdapter;
                if (resultsAdapter != null) {
                    resultsAdapter.setResults(results);
                }
                if (fragment.resultsHeader != null) {
                    // An empty list gets the "No ... results found" header only while mixedResults
                    // has entries; otherwise the header shows a result count, even when that count
                    // is zero.
                    if (results.isEmpty() && !fragment.mixedResults.isEmpty()) {
                        fragment.resultsHeader.setText("No " + string + " results found");
                    } else {
                        // Only the first letter of the type is upper-cased, so "movies" becomes
                        // "Movies Results", while "all" becomes "Search Results".
                        str = string.equals("all") ? "Search Results" : string.substring(0, 1).toUpperCase() + string.substring(1) + " Results";
                        fragment.resultsHeader.setText(android.support.v4.media.g_2.i(str, " (").append(results.size()).append(")").toString());
                    }
                }
                results.size();
                break;
            }
            case 1: {
                LiveCategory liveCategory = (LiveCategory) this.payload;
                Throwable throwable = (Throwable) value;
                ChannelHomeActivity channelHomeActivity = (ChannelHomeActivity) this.owner;
                liveCategory.getName();
                throwable.getMessage();
                // Cancelled or closed connections are not reported
                if (throwable instanceof InterruptedIOException && !(throwable instanceof SocketTimeoutException)) break;
                if (throwable instanceof SocketException && throwable.getMessage() != null && throwable.getMessage().contains("Socket closed")) break;
                // runOnUiThread lets the toast be shown whichever thread delivers the error.
                channelHomeActivity.runOnUiThread(() -> Toast.makeText(channelHomeActivity, "Failed to load channels", Toast.LENGTH_SHORT).show());
                break;
            }
            default: {
                Channel channel = (Channel) this.payload;
                ChannelHomeActivity channelHomeActivity2 = (ChannelHomeActivity) this.owner;
                // The channel is marked not favorite first, so the repository delete and each
                // later UI update receive it with favorite set to false.
                channel.setFavorite(false);
                ((AppRepository) channelHomeActivity2.repositoryProvider.repository).deleteChannel(channel);
                channelHomeActivity2.replaceChannel(channel);
                channelHomeActivity2.updateChannelFavorite(channel, false);
                channelHomeActivity2.updateFavoriteUi();
                Toast.makeText(channelHomeActivity2, R.string.message_unfavorite_success, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
