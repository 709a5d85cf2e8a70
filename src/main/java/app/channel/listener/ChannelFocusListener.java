/*
 * Keeps a single selected item in ChannelGridAdapter in step with D-pad focus. Gaining focus moves
 * selectedPosition to this holder. It then posts a DeferredAction of kind 0, which rebinds the
 * previously selected item so it can drop its selected look.
 */
package app.channel.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melverio.channel.ChannelGridAdapter;

public final class ChannelFocusListener implements View.OnFocusChangeListener {

    public final ChannelGridAdapter.GridViewHolder viewHolder;
    public final ChannelGridAdapter channelAdapter;

    public ChannelFocusListener(ChannelGridAdapter channelAdapter, ChannelGridAdapter.GridViewHolder viewHolder) {
        this.channelAdapter = channelAdapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ChannelGridAdapter channelAdapter = this.channelAdapter;
        int position = viewHolder.getAdapterPosition();
        if (hasFocus) {
            v.setSelected(true);
            // Refocusing the already-selected item, or a holder without a position, leaves
            // selection unchanged and triggers no rebind.
            if (position != RecyclerView.NO_POSITION && position != channelAdapter.selectedPosition) {
                int previous = channelAdapter.selectedPosition;
                channelAdapter.selectedPosition = position;
                // Posting defers the notifyItemChanged until after this focus callback, instead of
                // rebinding from inside focus dispatch.
                v.post(new DeferredAction(previous, 0, channelAdapter));
            }
        } else {
            // On focus loss the view stays selected only if it is still the adapter's selected
            // item, so the last chosen channel remains highlighted when focus leaves the grid.
            v.setSelected(position == channelAdapter.selectedPosition);
        }
    }
}
