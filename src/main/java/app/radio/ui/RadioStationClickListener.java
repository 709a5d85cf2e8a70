/*
 * Handles a tap on a channel row. It switches the player activity to the station at the row's
 * adapter position, starts playback and moves the adapter's selection highlight. adapter.listener
 * must be a RadioPlayerActivity, because it is cast to one.
 */
package app.radio.ui;

import android.view.View;

import com.melverio.model.Radio;
import com.melverio.radio.ChannelListAdapter;
import com.melverio.radio.RadioPlayerActivity;

public final class RadioStationClickListener implements View.OnClickListener {
  public final ChannelListAdapter adapter;
  public final ChannelListAdapter.ChannelViewHolder viewHolder;

  public RadioStationClickListener(
      ChannelListAdapter adapter, Radio radio, ChannelListAdapter.ChannelViewHolder viewHolder) {
    this.adapter = adapter;
    this.viewHolder = viewHolder;
  }

  @Override
  public void onClick(View clickedView) {
    if (adapter.listener != null) {
      // During a rebind or removal this position can be RecyclerView.NO_POSITION (-1). The range
      // check drops such taps and any position past the station list.
      int position = viewHolder.getBindingAdapterPosition();
      RadioPlayerActivity act =
          (RadioPlayerActivity) adapter.listener;

      if (position >= 0 && position < act.stations.size()) {
        act.currentIndex = position;
        act.showStation(act.stations.get(position));
        act.playCurrentStation();

        if (act.channelAdapter != null) {
          // Both the old and the new rows are redrawn. For example, moving from 2 to 5 notifies
          // rows 2 and 5, while a prev of -1 notifies only the new row.
          int prev = act.channelAdapter.selectedIndex;
          act.channelAdapter.selectedIndex = position;
          if (prev >= 0 && prev < act.channelAdapter.stations.size()) {
            act.channelAdapter.notifyItemChanged(prev);
          }
          if (position >= 0 && position < act.channelAdapter.stations.size()) {
            act.channelAdapter.notifyItemChanged(position);
          }
        }
      }
    }
  }
}
