package app.channel.listener;

/**
 * Keeps the owning fragment so the cell listeners can reach its state.
 */
public final class CategoryRowHolder extends androidx.leanback.widget.p_2.b_2 {
    public final CategoryListFragment owner;

    public CategoryRowHolder(CategoryListFragment categoryListFragment) {
        this.owner = categoryListFragment;
    }
}
