/*
 * Click handler for one cell of the channel grid in the player's menu. It moves the adapter's
 * highlight to the clicked cell. If a grid listener is set, it treats that listener as the player
 * activity and either closes the menu or switches playback to the clicked channel.
 */
package app.channel.listener;

import android.view.View;

import com.melverio.channel.ChannelGridAdapter;
import com.melverio.channel.ChannelPlayerActivityNew;
import com.melverio.model.Channel;

public final class ChannelItemClickListener implements View.OnClickListener {
    public final ChannelGridAdapter adapter;
    public final ChannelGridAdapter.GridViewHolder holder;
    public final Channel channel;

    public ChannelItemClickListener(ChannelGridAdapter channelGridAdapter, ChannelGridAdapter.GridViewHolder gridViewHolder, Channel channel) {
        this.adapter = channelGridAdapter;
        this.holder = gridViewHolder;
        this.channel = channel;
    }

    @Override
    public final void onClick(View view) {
        ChannelGridAdapter channelGridAdapter = this.adapter;
        channelGridAdapter.getClass();
        int adapterPosition = this.holder.getAdapterPosition();
        // -1 is RecyclerView.NO_POSITION, reported while the holder is detached, and such clicks
        // are dropped.
        if (adapterPosition != -1) {
            int i = channelGridAdapter.selectedPosition;
            channelGridAdapter.selectedPosition = adapterPosition;
            // Both the old and the new position are rebound, so only the new one draws as
            // selected.
            channelGridAdapter.notifyItemChanged(i);
            channelGridAdapter.notifyItemChanged(channelGridAdapter.selectedPosition);
            ChannelGridAdapter.GridListener listener = channelGridAdapter.listener;
            if (listener != null) {
                adapterPosition = channelGridAdapter.selectedPosition;
                ChannelPlayerActivityNew channelPlayerActivityNew = (ChannelPlayerActivityNew) listener;
                i = ChannelPlayerActivityNew.DEFAULT_INDEX;
                channelPlayerActivityNew.getClass();
                Channel channel = this.channel;
                channel.getName();
                channel.getName();
                int currentIndex = channelPlayerActivityNew.currentIndex;
                // selecting the playing channel again just closes the menu
                if (adapterPosition == currentIndex) {
                    channelPlayerActivityNew.menuHidden = false;
                    channelPlayerActivityNew.menuContainer.setVisibility(View.GONE);
                    return;
                }
                // previousIndex keeps the channel that was playing before the switch; the grid
                // position doubles as the channel index passed to playChannel.
                channelPlayerActivityNew.previousIndex = currentIndex;
                channelPlayerActivityNew.playChannel(channel, adapterPosition);
            }
        }
    }
}
