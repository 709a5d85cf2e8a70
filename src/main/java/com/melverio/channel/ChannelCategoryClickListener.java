/*
 * Callback a category adapter uses to report a tapped category and its position.
 */
package com.melverio.channel;

public interface ChannelCategoryClickListener {
    void handleCategoryClick(String category, int position);
}
