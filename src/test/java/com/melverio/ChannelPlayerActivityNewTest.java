package com.melverio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import com.melverio.channel.ChannelPlayerActivityNew;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Zapping on the live player and the favourite button. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPlayerActivityNewTest extends PlaybackTestBase {
    @Test
    public void channelUpZapsAndFavouriteReachesTheStandIn() throws Exception {
        Intent intent = new Intent(app, ChannelPlayerActivityNew.class).putExtra("category_id", "Sports");
        ChannelPlayerActivityNew live = Robolectric.buildActivity(ChannelPlayerActivityNew.class, intent).setup().get();
        waitUntil(() -> live.currentChannel != null && live.player.isPlaying());
        assertEquals("104", live.currentChannel.getId());

        Remote.press(live, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE); // closes the channel list
        Remote.press(live, KeyEvent.KEYCODE_CHANNEL_UP);
        assertEquals("105", live.currentChannel.getId());
        assertEquals("Goal TV", live.playingChannelName.getText().toString());
        waitUntil(() -> live.player.isPlaying());
        assertTrue(server.requestCount("GET", "/api/stream/v3/live/105") > 0);

        Remote.press(live, KeyEvent.KEYCODE_DPAD_CENTER); // OK with the list closed reopens it
        assertEquals(View.VISIBLE, live.menuContainer.getVisibility());
        assertTrue(server.favouriteIds(token, "live").isEmpty());

        live.favoriteButton.performClick();
        waitUntil(() -> live.favoriteButton.getText().toString().equals("★ " + live.getString(R.string.remove)));
        assertTrue(server.favouriteIds(token, "live").contains("105"));
    }
}
