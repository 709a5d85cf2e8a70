package com.melverio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import androidx.leanback.widget.ShadowOverlayContainer;
import app.radio.ui.RadioBrowseFragment;
import com.melverio.model.Radio;
import com.melverio.radio.RadioPlayerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The Radio tab lists the stand-in's stations, and the player switches station from its list. */
@RunWith(RobolectricTestRunner.class)
public class RadioTest extends PlaybackTestBase {
    @Test
    public void radioTabListsStationsAndPlayerSwitchesStation() throws Exception {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity host = controller.get();
        host.radioTab.performClick();
        host.getSupportFragmentManager().executePendingTransactions();
        RadioBrowseFragment tab = (RadioBrowseFragment) host.getSupportFragmentManager().findFragmentById(R.id.content_grid_container);
        controller.pause().stop().start().resume(); // the viewer leaves and comes back while the stations load
        waitUntil(() -> tab.rowsAdapter.size() == 3);
        assertEquals("Harbour FM", ((Radio) tab.rowsAdapter.get(0)).getName());

        ViewGroup grid = (ViewGroup) tab.findVerticalGridView(tab.getView());
        waitUntil(() -> grid.getChildCount() == 3);
        ((ShadowOverlayContainer) grid.getChildAt(0)).getWrappedView().performClick();
        Intent playIntent = shadowOf(host).getNextStartedActivity();
        RadioPlayerActivity radio = Robolectric.buildActivity(RadioPlayerActivity.class, playIntent).setup().get();
        waitUntil(() -> radio.player.getMediaItemCount() == 1);
        assertEquals(1, server.requestCount("GET", "/api/stream/v3/radio/1"));
        assertEquals("Harbour FM", radio.stationName.getText().toString());

        radio.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)); // opens the station list
        waitUntil(() -> radio.channelsRecycler.findViewHolderForAdapterPosition(1) != null);
        radio.channelsRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Desert Classic", radio.stationName.getText().toString());
        waitUntil(() -> server.requestCount("GET", "/api/stream/v3/radio/2") == 1);
    }
}
