/*
 * One click handler whose mode picks among three lists. Mode 0 passes a channel and its position
 * to the channel adapter's fragment, and mode 1 selects a tag and moves focus into the content.
 * Any other mode switches a series detail screen to another season. The untyped target and item
 * must be of the types the chosen mode casts to.
 */
package app.channel.listener;

import android.view.View;
import android.widget.TextView;

import com.melverio.series.adapter.SeasonAdapter;

import com.melverio.channel.ChannelAdapter;
import com.melverio.home.TagsActivity;
import com.melverio.model.Channel;
import com.melverio.model.Season;
import com.melverio.series.SeriesDetailActivity;

public final class ItemClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object item;
    public final int position;

    /**
     * The arguments come in the order position, mode, target, item.
     */
    public ItemClickListener(int i, int i2, Object obj, Object obj2) {
        this.mode = i2;
        this.target = obj;
        this.item = obj2;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        int i2 = this.position;
        Object obj = this.item;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                ChannelAdapter channelAdapter = (ChannelAdapter) obj2;
                Channel channel = (Channel) obj;
                channelAdapter.getClass();
                channel.getName();
                channelAdapter.fragment.onChannelAction(channel, i2);
                return;
            case 1:
                TagsActivity tagsActivity = (TagsActivity) obj2;
                TextView textView = (TextView) obj;
                int initialIndex = TagsActivity.initialIndex;
                // After the tag is selected, focus goes to the first scrollable view found in the
                // content container, or to the movies tab when there is none.
                tagsActivity.selectTagView(textView, i2);
                View firstTagView = tagsActivity.findScrollable(tagsActivity.contentContainer);
                if (firstTagView != null) {
                    firstTagView.requestFocus();
                } else {
                    tagsActivity.moviesTab.requestFocus();
                }
                return;
            default:
                SeasonAdapter seasonAdapter = (SeasonAdapter) obj2;
                Season season = (Season) obj;
                SeriesDetailActivity seriesDetailActivity = seasonAdapter.activity;
                // The detail screen's season state is reset before episodes are requested: the
                // selected index is stored, the loading flag is set, the current episode is
                // cleared and the episode position goes back to 0.
                seriesDetailActivity.selectedSeasonIndex = i2;
                seriesDetailActivity.seasonLoading = true;
                seriesDetailActivity.currentEpisode = null;
                seriesDetailActivity.episodePosition = 0;
                seriesDetailActivity.loadSeasonEpisodes(season.getId());
                // Every season's selection flag is cleared and only the clicked one is set, then
                // the whole list is rebound. The position must be a valid index into seasons, or
                // get throws.
                for (Season season2 : seasonAdapter.seasons) {
                    season2.setSelected(false);
                }
                seasonAdapter.seasons.get(i2).setSelected(true);
                seasonAdapter.notifyDataSetChanged();
                return;
        }
    }
}
