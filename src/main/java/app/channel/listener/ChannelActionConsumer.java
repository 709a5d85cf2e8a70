/*
 * An RxJava consumer whose kind, fixed at construction, picks its role. Kind 0 is the error path
 * of a channel load and only shows a failure toast. Any other kind handles a successful unfavorite
 * response by clearing the current channel's favorite state locally and refreshing the UI.
 */
package app.channel.listener;

import android.widget.Toast;

import app.handlers.AppRepository;

import com.melverio.R;
import com.melverio.channel.ChannelHomeActivity;

import io.reactivex.functions.Consumer;


import okhttp3.ResponseBody;

public final class ChannelActionConsumer implements Consumer {

    public final int kind;
    public final ChannelHomeActivity activity;

    public ChannelActionConsumer(ChannelHomeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void accept(Object t) {

        switch (kind) {

            // Kind 0 expects a Throwable; the error is not used beyond this toast.
            case 0:
                Throwable error = (Throwable) t;
                activity.getClass();
                error.getMessage();
                Toast.makeText(activity, "Failed to load channels", Toast.LENGTH_SHORT).show();

                break;
            default:
                ResponseBody responseBody = (ResponseBody) t;

                // The flag is cleared before replaceChannel, so the channel handed back to the
                // activity already carries favorite=false. The repository delete then removes it
                // from local favorites.
                activity.currentChannel.setFavorite(false);

                ((AppRepository) activity.repositoryProvider.repository).deleteChannel(activity.currentChannel);

                activity.replaceChannel(activity.currentChannel);
                activity.updateFavoriteUi();
                Toast.makeText(activity, R.string.message_unfavorite_success, Toast.LENGTH_SHORT).show();

                break;
        }
    }
}
