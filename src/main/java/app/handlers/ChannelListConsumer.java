/*
 * Routes an RxJava result to one of two screens, chosen by kind. Kinds 0 and 1 hand the loaded
 * list to the category fragment as movies or series, together with flag. Any other kind replaces
 * the channel player's list. In that case cached resolved URLs are dropped, the index and adapter
 * positions reset to 0, the grid redraws, and the first channel plays only when flag is set.
 */
package app.handlers;

import android.widget.Toast;

import app.channel.listener.PlayerCleanupTask;

import com.melverio.CategoryFragment;
import com.melverio.R;
import com.melverio.channel.ChannelGridAdapter;
import com.melverio.channel.ChannelPlayerActivityNew;
import com.melverio.model.Channel;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public final class ChannelListConsumer implements Consumer {
    /**
     * Selects the branch in accept. The owner must be a CategoryFragment for kinds 0 and 1 and a
     * ChannelPlayerActivityNew for any other kind, or the cast throws.
     */
    public final int kind;
    public final Object owner;
    /**
     * In the player branch, true starts playback of the first channel as soon as the list arrives.
     */
    public final boolean flag;

    public ChannelListConsumer(int i, Object obj, boolean z) {
        this.kind = i;
        this.owner = obj;
        this.flag = z;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((CategoryFragment) this.owner).onMoviesLoaded((List) obj, this.flag);
                return;
            case 1:
                ((CategoryFragment) this.owner).onSeriesLoaded((List) obj, this.flag);
                return;
            default:
                ChannelPlayerActivityNew channelPlayerActivityNew = (ChannelPlayerActivityNew)this.owner;
                boolean z = this.flag;
                ArrayList<Channel> arrayList = (ArrayList)obj;
                arrayList.size();
                channelPlayerActivityNew.channels.clear();
                channelPlayerActivityNew.channels.addAll(arrayList);
                // resolvedUrls is cleared together with the list, so nothing cached for the old
                // list survives the swap.
                channelPlayerActivityNew.resolvedUrls.clear();
                channelPlayerActivityNew.currentIndex = 0;
                ChannelGridAdapter channelGridAdapter = channelPlayerActivityNew.channelsAdapter;
                // The adapter's channels field is set to the activity's own list object, so it
                // reads the same entries the activity holds.
                channelGridAdapter.channels = channelPlayerActivityNew.channels;
                channelGridAdapter.selectedPosition = 0;
                channelGridAdapter.playingPosition = 0;
                channelGridAdapter.notifyDataSetChanged();
                // If flag is set and there is at least one channel, index 0 plays. An empty list
                // shows the loading error toast whether or not flag is set. If flag is false and
                // there are channels, neither happens.
                if (z && !channelPlayerActivityNew.channels.isEmpty()) {
                    channelPlayerActivityNew.playChannel((Channel) channelPlayerActivityNew.channels.get(0), 0);
                } else if (channelPlayerActivityNew.channels.isEmpty()) {
                    Toast.makeText(channelPlayerActivityNew, channelPlayerActivityNew.getString(R.string.error_loading_channels), Toast.LENGTH_SHORT).show();
                }
                // Focus moves to the channel grid in every case. The cleanup task is posted to the
                // recycler's queue, so it runs after this callback returns.
                channelPlayerActivityNew.setFocusArea(ChannelPlayerActivityNew.FocusArea.CHANNELS);
                channelPlayerActivityNew.channelsRecycler.post(new PlayerCleanupTask(channelPlayerActivityNew, 0));
                return;
        }
    }
}
