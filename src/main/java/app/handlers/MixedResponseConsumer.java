/*
 * Consumer whose mode picks the target and how a loaded result is applied to it. Modes 0 and 2
 * pass movie or series lists to a CategoryFragment. Mode 1 applies a paged KidsResponse to the
 * fragment's rows, pagination flags and loading views. The default mode replaces a
 * ChannelPlayerActivityNew's channel list with fetched favorites, chooses the channel to play and
 * posts a scroll to it.
 */
package app.handlers;

import android.widget.Toast;

import com.melverio.CategoryFragment;
import com.melverio.R;
import com.melverio.channel.ChannelPlayerActivityNew;
import com.melverio.model.Channel;
import com.melverio.model.KidsContent;
import com.melverio.model.KidsResponse;

import app.channel.listener.DeferredChannelAction;
import app.ui.ParentalControl;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MixedResponseConsumer implements Consumer {
    public final int mode;
    public final Object target;
    public final boolean refresh;

    public MixedResponseConsumer(int mode, Object target, boolean refresh) {
        this.mode = mode;
        this.target = target;
        this.refresh = refresh;
    }

    @Override
    public final void accept(Object result) {
        switch (mode) {
            case 0: {
                CategoryFragment fragment = (CategoryFragment) target;
                fragment.onMoviesLoaded((List) result, refresh);
                break;
            }
            case 1: {
                CategoryFragment fragment = (CategoryFragment) target;
                KidsResponse response = (KidsResponse) result;
                response.toString();

                // Reset loading state
                fragment.isLoading = false;

                // A response without data is treated as an empty page rather than an error, so
                // flags and loading views are still reset.
                List<KidsContent> newData = (response.getData() != null) ? response.getData() : new ArrayList<>();
                newData.size();

                // Update pagination info
                fragment.hasMorePages = response.getCurrentPage() < response.getLastPage();
                response.getCurrentPage();
                response.getLastPage();
                response.getTotal();
                response.getPerPage();
                response.getFrom();
                response.getTo();

                boolean hasMorePages = fragment.hasMorePages;

                // Reset empty page counter
                fragment.emptyPageCount = 0;

                // Check if we reached the end of data
                if (!hasMorePages) {
                    if (fragment.rowAdapter.size() > 0) {
                        response.getTotal();
                        response.getLastPage();
                    }
                }

                // Hide loading indicators, delayed after a refresh
                if (refresh && fragment.contentContainer != null) {
                    // After a refresh, hideLoading is delayed by 300 ms, so it runs after the rows
                    // below have been cleared and refilled. Without a container it runs at once.
                    fragment.contentContainer.postDelayed(() -> {
                        fragment.hideLoading();
                    }, 300); // 300ms delay
                } else {
                    fragment.hideLoading();
                }

                // For refresh, clear existing items first
                if (refresh) {
                    // A refresh replaces the rows, while a next-page load appends to the rows
                    // already there.
                    fragment.rowAdapter.clear();
                }

                // Add each KidsContent item
                for (KidsContent kidsContent : newData) {
                    boolean shouldAdd = true;

                    // Apply content rating filter only if parental control is enabled
                    if (fragment.parentalControl.isHideContent()) {
                        String rating = kidsContent.getContentRating();
                        if (rating != null) {
                            // Skip items whose rating is in the restricted list
                            shouldAdd = !Arrays.asList(ParentalControl.RESTRICTED_RATINGS).contains(rating);
                        }
                    }

                    if (shouldAdd) {
                        fragment.rowAdapter.add(kidsContent);
                        kidsContent.getId();
                        kidsContent.getTitle();
                        kidsContent.isMovie();
                    }
                    }

                // Post an update to the content view once items are present
                if (fragment.rowAdapter.size() > 0) {
                    fragment.rowAdapter.size();

                    if (fragment.contentContainer != null) {
                        // The layout task is posted so it runs after the adapter changes above
                        // have been handled.
                        fragment.contentContainer.post(new LayoutRunnable(fragment, 1));
                    }
                }

                fragment.rowAdapter.size();
                response.getTotal();

                if (fragment.contentType == CategoryFragment.ContentType.KIDS) {
                    // Go through each item in rowAdapter
                    for (int i = 0; i < fragment.rowAdapter.size(); i++) {
                        // When the content type is KIDS, every row must be a KidsContent, or this
                        // cast throws ClassCastException.
                        KidsContent content = (KidsContent) fragment.rowAdapter.get(i);
                        content.getId();
                        content.getTitle();
                    }
                    fragment.rowAdapter.size();
                }

                // Update empty state visibility
                fragment.updateEmptyState();
                break;
            }
            case 2: {
                CategoryFragment fragment = (CategoryFragment) target;
                fragment.onSeriesLoaded((List) result, refresh);
                break;
            }
            default: {
                ChannelPlayerActivityNew activity = (ChannelPlayerActivityNew) target;
                ArrayList<Channel> fetched = (ArrayList<Channel>) result;
                fetched.size();

                // The activity's channel list is cleared and refilled in place rather than
                // replaced, and resolvedUrls is emptied with it, so no entry from the previous
                // list remains.
                activity.channels.clear();
                activity.channels.addAll(fetched);
                activity.resolvedUrls.clear();

                // Ensure all fetched channels are marked as favorites
                for (Channel channel : activity.channels) {
                    channel.setFavorite(true);
                }

                // If specificChannelId was provided, find and select that channel
                int selectedPosition = 0;
                // The requested channel's index becomes the play position. For example, with ids
                // [a, b, c] and specificChannelId "c", the position is 2, and if the id is absent
                // it stays 0. The id is cleared afterwards, so later reloads start at 0.
                if (activity.specificChannelId != null && !activity.specificChannelId.isEmpty()) {
                    for (int i = 0; i < activity.channels.size(); i++) {
                        if (activity.specificChannelId.equals(activity.channels.get(i).getId())) {
                            selectedPosition = i;
                            activity.channels.get(i).getName();
                            break;
                        }
                    }
                    activity.specificChannelId = null; // Clear after use
                }

                activity.currentIndex = selectedPosition;
                activity.channelsAdapter.channels = activity.channels;
                // The adapter's selectedPosition is reset to 0 while its playingPosition marks the
                // chosen channel.
                activity.channelsAdapter.selectedPosition = 0;
                activity.channelsAdapter.playingPosition = selectedPosition;
                activity.channelsAdapter.notifyDataSetChanged();

                // Playback starts only on a refresh with channels present. An empty list shows the
                // no-favorites toast whether or not this is a refresh.
                if (refresh && !activity.channels.isEmpty()) {
                    activity.playChannel(activity.channels.get(activity.currentIndex), activity.currentIndex);
                } else if (activity.channels.isEmpty()) {
                    Toast.makeText(activity, activity.getString(R.string.no_favorites), Toast.LENGTH_SHORT).show();
                }

                // Set focus to the CHANNELS area
                activity.setFocusArea(ChannelPlayerActivityNew.FocusArea.CHANNELS);

                // Post scroll action to CHANNELS
                final int finalPosition = activity.currentIndex;
                // The scroll to the chosen channel is posted to the recycler so it runs after
                // notifyDataSetChanged has been processed.
                activity.channelsRecycler.post(new DeferredChannelAction(finalPosition, 2, activity));

                break;
            }
        }
    }
}
