package app.radio.ui;

import android.content.Intent;

import androidx.leanback.widget.w_2;

import com.melverio.model.Radio;
import com.melverio.radio.RadioPlayerActivity;

import java.util.ArrayList;

/**
 * Opens the player with the whole station list and the clicked position.
 */
public final class RadioRowClickListener implements w_2 {
  public final RadioBrowseFragment fragment;

  public RadioRowClickListener(RadioBrowseFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void d(Object item) {
    if (item instanceof Radio) {
      Radio radio = (Radio) item;
      int idx = fragment.stations.indexOf(radio);
      // A station not found in the list falls back to index 0 instead of failing.
      if (idx < 0) {
        idx = 0;
      }
      Intent intent = new Intent(fragment.q(), RadioPlayerActivity.class);
      intent.putParcelableArrayListExtra(
          "extra_radio_stations", new ArrayList<>(fragment.stations));
      intent.putExtra("extra_radio_index", idx);
      fragment.h0(intent);
    }
  }
}
