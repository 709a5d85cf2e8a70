package app.channel.listener;

import android.widget.Toast;

import app.handlers.AppRepository;

import com.melverio.R;
import com.melverio.channel.ChannelHomeActivity;
import com.melverio.model.Channel;

import io.reactivex.functions.Consumer;


/**
 * Error handler for adding a favorite, with one retry. On the first failure it calls addFavorite
 * again with the count raised by one. After that it stops retrying and marks the channel favorite
 * locally: it saves it in the repository, updates the activity's copies and shows the success
 * toast.
 */
public final class FavoriteRetryConsumer implements Consumer {

    public final ChannelHomeActivity activity;
    public final int retryCount;
    public final Channel channel;

    public FavoriteRetryConsumer(int retryCount, ChannelHomeActivity activity, Channel channel) {
        this.activity = activity;
        this.retryCount = retryCount;
        this.channel = channel;
    }

    @Override
    public void accept(Object t) {
        Throwable error = (Throwable) t;

        activity.getClass();
        error.getMessage();

        // With a starting count of 0, the first error calls addFavorite(channel, 1). If that also
        // fails, this branch is skipped because retryCount is 1, so there is at most one retry.
        if (retryCount < 1) {

            activity.addFavorite(channel, retryCount + 1);

        } else {

            // The flag is set before the save and replace calls, so the stored copy and the
            // activity's copies all show favorite=true.
            channel.setFavorite(true);

            ((AppRepository) activity.repositoryProvider.repository).saveFavoriteChannel(channel);

            activity.replaceChannel(channel);
            activity.updateChannelFavorite(channel, false);
            activity.updateFavoriteUi();

            Toast.makeText(activity, R.string.message_favorite_success, Toast.LENGTH_SHORT).show();

        }

    }
}
