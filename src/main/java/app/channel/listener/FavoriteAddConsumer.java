/*
 * RxJava callbacks for adding the current channel to favorites. Mode 0 takes the response by
 * marking the channel and its button as favorite and confirming with a toast, and any other mode
 * reports the error with a toast. The response body is not read.
 */
package app.channel.listener;

import android.widget.Toast;

import com.melverio.R;
import com.melverio.channel.ChannelPlayerActivityNew;

import io.reactivex.functions.Consumer;

import okhttp3.ResponseBody;

public final class FavoriteAddConsumer implements Consumer {
    public final int mode;
    public final ChannelPlayerActivityNew activity;

    public FavoriteAddConsumer(ChannelPlayerActivityNew channelPlayerActivityNew, int i) {
        this.mode = i;
        this.activity = channelPlayerActivityNew;
    }

    @Override
    public final void accept(Object obj) {
        int i;
        ChannelPlayerActivityNew channelPlayerActivityNew = this.activity;
        switch (this.mode) {
            case 0:
                ResponseBody responseBody = (ResponseBody) obj;
                channelPlayerActivityNew.currentChannel.setFavorite(true);
                channelPlayerActivityNew.updateFavoriteButton(true);
                Toast.makeText(channelPlayerActivityNew, R.string.added_to_favorites, Toast.LENGTH_SHORT).show();
                return;
            default:
                // The toast shows the generic error_loading_channels text, not the throwable's
                // message.
                Throwable th = (Throwable) obj;
                i = ChannelPlayerActivityNew.DEFAULT_INDEX;
                channelPlayerActivityNew.getClass();
                th.getMessage();
                Toast.makeText(channelPlayerActivityNew, channelPlayerActivityNew.getString(R.string.error_loading_channels), Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
