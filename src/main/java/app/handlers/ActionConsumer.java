/*
 * Receives an Rx result and, depending on type, sends it to one of two screens. Type 0 collects
 * the banners from every group of a home page response and passes them to a CategoryFragment. Any
 * other type replaces the channel list of a ChannelPlayerActivityNew, resets its grid adapter, can
 * start the first channel, and moves focus to the channels. The activity and payload are cast
 * according to type, so the constructor arguments must match the type that is chosen.
 */
package app.handlers;

import app.channel.listener.PlayerStartTask;
import com.melverio.BaseActivity;
import com.melverio.CategoryFragment;
import com.melverio.MainActivity;
import com.melverio.channel.ChannelGridAdapter;
import com.melverio.channel.ChannelPlayerActivityNew;
import com.melverio.model.Channel;
import com.melverio.model.HomeGroup;
import com.melverio.model.HomePageResponse;
import com.melverio.model.LiveCategory;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class ActionConsumer implements Consumer<Object> {
    public final BaseActivity activity;
    /**
     * For type 0 this is passed on to onBannersLoaded; for other types it decides whether the
     * first channel starts playing.
     */
    public final boolean boolValue;
    public final Object payload;
    public final int type;

    public ActionConsumer(BaseActivity baseActivity, Object obj, boolean z, int i) {
        this.type = i;
        this.activity = baseActivity;
        this.payload = obj;
        this.boolValue = z;
    }

    @Override
    public final void accept(Object result) {
        // Each case casts activity, payload and result to its own classes, so a type paired with
        // the wrong objects throws ClassCastException.
        switch (this.type) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.activity;
                CategoryFragment categoryFragment = (CategoryFragment) this.payload;
                HomePageResponse homePageResponse = (HomePageResponse) result;
                // When the MainActivity is not resumed, the response is dropped and the fragment
                // is not updated.
                if (mainActivity.resumed) {
                    ArrayList banners = new ArrayList();
                    // A null response, null data, null group or null banner list adds nothing, so
                    // the fragment can receive an empty list.
                    if (homePageResponse != null && homePageResponse.getData() != null) {
                        for (HomeGroup homeGroup : homePageResponse.getData()) {
                            if (homeGroup != null && homeGroup.getBanners() != null) {
                                banners.addAll(homeGroup.getBanners());
                            }
                        }
                    }
                    banners.size();
                    categoryFragment.onBannersLoaded(banners, this.boolValue);
                    return;
                }
                return;
            default:
                ChannelPlayerActivityNew channelPlayerActivityNew = (ChannelPlayerActivityNew) this.activity;
                LiveCategory liveCategory = (LiveCategory) this.payload;
                ArrayList arrayList = (ArrayList) result;
                channelPlayerActivityNew.getClass();
                arrayList.size();
                liveCategory.getName();
                // The list is cleared and refilled in place, and resolvedUrls and currentIndex are
                // reset, so the URLs and index both start over with the new channels.
                channelPlayerActivityNew.channels.clear();
                channelPlayerActivityNew.channels.addAll(arrayList);
                channelPlayerActivityNew.resolvedUrls.clear();
                channelPlayerActivityNew.currentIndex = 0;
                ChannelGridAdapter channelsAdapter = channelPlayerActivityNew.channelsAdapter;
                // The adapter shares the activity's own list, so later edits to channels appear
                // after the next notifyDataSetChanged.
                channelsAdapter.channels = channelPlayerActivityNew.channels;
                channelsAdapter.selectedPosition = 0;
                channelsAdapter.playingPosition = 0;
                channelsAdapter.notifyDataSetChanged();
                // Playback starts only when boolValue is true and the list has items; with 12
                // channels and true, channel 0 plays at position 0.
                if (this.boolValue && !channelPlayerActivityNew.channels.isEmpty()) {
                    channelPlayerActivityNew.playChannel((Channel) channelPlayerActivityNew.channels.get(0), 0);
                }
                channelPlayerActivityNew.setFocusArea(ChannelPlayerActivityNew.FocusArea.CHANNELS);
                // Posted to the recycler so PlayerStartTask with type 1 runs after this callback
                // returns.
                channelPlayerActivityNew.channelsRecycler.post(new PlayerStartTask(channelPlayerActivityNew, 1));
                return;
        }
    }
}
