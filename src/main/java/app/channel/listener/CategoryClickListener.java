package app.channel.listener;

/**
 * Has no methods. LiveCategoryAdapter casts it to ChannelHomeActivity to open a category.
 */
public interface CategoryClickListener {
}
