/*
 * Opens the radio player when a Radio item is clicked, passing a fresh copy of the fragment's
 * station list and the clicked station's position. Clicks on non-Radio items are ignored.
 */
package app.radio.ui;

import android.content.Intent;

import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.melverio.model.Radio;
import com.melverio.radio.RadioPlayerActivity;

import java.util.ArrayList;

public final class RadioRowClickListener implements OnItemViewClickedListener {
  public final RadioBrowseFragment fragment;

  public RadioRowClickListener(RadioBrowseFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
    if (item instanceof Radio) {
      Radio radio = (Radio) item;
      // indexOf compares with equals. A station missing from the list falls back to index 0, so
      // the player opens on the first station.
      int idx = fragment.stations.indexOf(radio);
      if (idx < 0) {
        idx = 0;
      }
      Intent intent = new Intent(fragment.getActivity(), RadioPlayerActivity.class);
      intent.putParcelableArrayListExtra(
          "extra_radio_stations", new ArrayList<>(fragment.stations));
      intent.putExtra("extra_radio_index", idx);
      fragment.startActivity(intent);
    }
  }
}
