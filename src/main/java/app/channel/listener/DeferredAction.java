/*
 * A Runnable whose kind selects its target type, meant to be posted for later execution. Kind 0
 * rebinds one item of a ChannelGridAdapter. Any other kind requests focus on the item view at a
 * position in a RecyclerView.
 */
package app.channel.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melverio.channel.ChannelGridAdapter;

public final class DeferredAction implements Runnable {

    public final int kind;
    public final Object target;
    public final int position;

    public DeferredAction(int position, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }


    public void run() {
        switch (kind) {
            case 0:
                ChannelGridAdapter adapter = (ChannelGridAdapter) target;
                // Negative positions, such as -1 when nothing was selected before, and positions
                // beyond the current item count are skipped so notifyItemChanged never gets an
                // out-of-range index.
                if (position >= 0) {
                    if (position < adapter.getItemCount())
                        adapter.notifyItemChanged(position);
                } else {
                    adapter.getClass();
                }
                break;
            default:
                RecyclerView rv = (RecyclerView) target;

                // findViewHolderForAdapterPosition returns null when that item is not laid out,
                // for example when it is scrolled off screen; focus is then left where it is.
                RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(position);

                if (vh != null && vh.itemView != null) {
                    vh.itemView.requestFocus();
                }

        }
    }
}
