/*
 * Runs one of three UI steps on ChannelPlayerActivityNew, chosen by action: 0 focuses the current
 * channel row, 1 opens the menu with the channel and category lists scrolled to the current
 * selections, and any other value shuts playback down and shows the blocked image. Action 0
 * focuses nothing if the current row is not laid out.
 */
package app.channel.listener;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.exoplayer2.Player;
import com.melverio.R;
import com.melverio.channel.ChannelPlayerActivityNew;
import com.melverio.model.LiveCategory;

import java.util.ArrayList;

public final class PlayerViewUpdater implements Runnable {
    public final int action;
    public final ChannelPlayerActivityNew activity;

    public PlayerViewUpdater(ChannelPlayerActivityNew activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int action = this.action;
        View focusView = null;
        ChannelPlayerActivityNew activity = this.activity;
        switch(action) {
            case 0:
                View current = activity.channelsRecycler.getLayoutManager().findViewByPosition(activity.currentIndex);
                if (current != null) {
                    current.requestFocus();
                }
                return;
            case 1:
                LinearLayoutManager layoutManager = (LinearLayoutManager)activity.channelsRecycler.getLayoutManager();
                if (layoutManager != null) {
                    // Scroll so the current channel sits a third of the way down.
                    int offset = activity.channelsRecycler.getHeight() / 3;
                    layoutManager.scrollToPositionWithOffset(activity.currentIndex, offset);
                }

                int categoryIndex = activity.lastSelectedIndex;
                // The category list is scrolled only when lastSelectedIndex is inside the
                // categories list; the chosen category is pinned to the top with offset 0.
                if (categoryIndex >= 0) {
                    ArrayList categories = activity.categories;
                    if (categoryIndex < categories.size()) {
                        LinearLayoutManager categoryManager = (LinearLayoutManager)activity.categoriesRecycler.getLayoutManager();
                        if (categoryManager != null) {
                            categoryManager.scrollToPositionWithOffset(activity.lastSelectedIndex, 0);
                        }

                        ((LiveCategory)categories.get(activity.lastSelectedIndex)).getName();
                    }
                }

                // The menu is made visible before the current channel row is looked up and
                // focused; a row not yet laid out stays unfocused.
                activity.menuContainer.setVisibility(View.VISIBLE);
                if (layoutManager != null) {
                    focusView = layoutManager.findViewByPosition(activity.currentIndex);
                }

                if (focusView != null) {
                    focusView.requestFocus();
                }

                // With a favorite button present, ChannelPlayerTask action 2 is posted to the
                // channel list, so it runs after the messages already queued on the main thread.
                if (activity.favoriteButton != null) {
                    View channels = activity.channelsRecycler;
                    if (channels != null) {
                        channels.post(new ChannelPlayerTask(activity, 2));
                    }
                }
                return;
            default:
                // The player is stopped, released and set to null so later code finds no player.
                Player player = activity.player;
                if (player != null) {
                    player.stop();
                    activity.player.release();
                    activity.player = null;
                }

                View menuContainer = activity.menuContainer;
                if (menuContainer != null) {
                    menuContainer.setVisibility(View.GONE);
                }

                // The channel info and number-entry overlays are each hidden if present, leaving
                // the blocked image as the visible element.
                View channelInfoOverlay = activity.channelInfoOverlay;
                if (channelInfoOverlay != null) {
                    channelInfoOverlay.setVisibility(View.GONE);
                }

                View numberInputDisplay = activity.numberInputDisplay;
                if (numberInputDisplay != null) {
                    numberInputDisplay.setVisibility(View.GONE);
                }

                ImageView blockedImage = activity.blockedImage;
                if (blockedImage != null) {
                    blockedImage.setVisibility(View.VISIBLE);
                    // The image URL is the auth_link string resource with a fixed file path
                    // appended, loaded into blockedImage with Glide.
                    String authLink = activity.getString(R.string.auth_link);
                    StringBuilder url = new StringBuilder();
                    url.append(authLink);
                    url.append("/nicetry.png");
                    com.bumptech.glide.Glide.with(activity).load(url.toString()).into(activity.blockedImage);
                }

                return;
        }
    }
}
