/*
 * Attaches the category grid's input handling to each view holder the leanback bridge adapter
 * creates: a mode 0 click listener and the D-pad key listener. Both keep the holder itself and
 * look up its position on each event, so recycling needs no rebinding.
 */
package app.channel.listener;

public final class CategoryRowHolder extends androidx.leanback.widget.ItemBridgeAdapter.AdapterListener {
    public final CategoryListFragment owner;

    public CategoryRowHolder(CategoryListFragment categoryListFragment) {
        this.owner = categoryListFragment;
    }

    @Override
    public final void onCreate(androidx.leanback.widget.ItemBridgeAdapter.ViewHolder viewHolder) {
        viewHolder.itemView.setOnClickListener(new ChannelClickListener(this, 0, viewHolder));
        viewHolder.itemView.setOnKeyListener(new CategoryKeyListener(this, viewHolder));
    }
}
