/*
 * Error handler for removing a favorite, with one retry. The first failure calls removeFavorite
 * again with the count raised by one. After that it gives up retrying and applies the removal
 * locally: it clears the flag, deletes the channel from the repository, updates the activity's
 * copies and shows the unfavorite success toast.
 */
package app.channel.listener;

import android.widget.Toast;

import app.handlers.AppRepository;

import com.melverio.R;
import com.melverio.channel.ChannelHomeActivity;
import com.melverio.model.Channel;

import io.reactivex.functions.Consumer;


public final class UnfavoriteRetryConsumer implements Consumer {

    public final ChannelHomeActivity activity;
    public final int retryCount;
    public final Channel channel;

    public UnfavoriteRetryConsumer(int retryCount, ChannelHomeActivity activity, Channel channel) {
        this.activity = activity;
        this.retryCount = retryCount;
        this.channel = channel;
    }

    @Override
    public void accept(Object t) {

        Throwable error = (Throwable) t;

        activity.getClass();
        error.getMessage();

        // Starting from 0, the first error retries with count 1. A second error finds retryCount
        // at 1 and falls through to the local removal.
        if (retryCount < 1) {

            activity.removeFavorite(channel, retryCount + 1);

        } else {

            // The flag is cleared before the repository delete and replaceChannel, so every copy
            // the activity holds shows favorite=false.
            channel.setFavorite(false);

            ((AppRepository) activity.repositoryProvider.repository).deleteChannel(channel);

            activity.replaceChannel(channel);
            activity.updateChannelFavorite(channel, false);
            activity.updateFavoriteUi();

            Toast.makeText(activity, R.string.message_unfavorite_success,
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
