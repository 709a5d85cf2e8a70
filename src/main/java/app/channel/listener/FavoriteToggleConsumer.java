/*
 * RxJava callbacks for the favorite button, chosen by mode. Mode 1 handles a successful removal by
 * clearing the current channel's favorite flag, updating the button and confirming with a toast.
 * Mode 0 and any other mode handle errors with toasts. The response body is not read.
 */
package app.channel.listener;

import android.widget.Toast;

import com.melverio.R;
import com.melverio.channel.ChannelPlayerActivityNew;

import io.reactivex.functions.Consumer;

import okhttp3.ResponseBody;

public final class FavoriteToggleConsumer implements Consumer {
    public final int mode;
    public final ChannelPlayerActivityNew activity;

    public FavoriteToggleConsumer(ChannelPlayerActivityNew channelPlayerActivityNew, int i) {
        this.mode = i;
        this.activity = channelPlayerActivityNew;
    }

    @Override
    public final void accept(Object obj) {
        int i;
        ChannelPlayerActivityNew channelPlayerActivityNew = this.activity;
        switch (this.mode) {
            case 0:
                // Mode 0 shows the error_loading_categories text, while the other error mode shows
                // error_loading_channels. Neither shows the throwable's message.
                Throwable th = (Throwable) obj;
                i = ChannelPlayerActivityNew.DEFAULT_INDEX;
                channelPlayerActivityNew.getClass();
                th.getMessage();
                Toast.makeText(channelPlayerActivityNew, channelPlayerActivityNew.getString(R.string.error_loading_categories), Toast.LENGTH_SHORT).show();
                return;
            case 1:
                ResponseBody responseBody = (ResponseBody) obj;
                // currentChannel has to be set when this arrives, since it is changed without a
                // null check.
                channelPlayerActivityNew.currentChannel.setFavorite(false);
                channelPlayerActivityNew.updateFavoriteButton(false);
                Toast.makeText(channelPlayerActivityNew, R.string.removed_from_favorites, Toast.LENGTH_SHORT).show();
                return;
            default:
                Throwable th2 = (Throwable) obj;
                i = ChannelPlayerActivityNew.DEFAULT_INDEX;
                channelPlayerActivityNew.getClass();
                th2.getMessage();
                Toast.makeText(channelPlayerActivityNew, channelPlayerActivityNew.getString(R.string.error_loading_channels), Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
