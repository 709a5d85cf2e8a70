package com.melverio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.melverio.model.Episode;
import com.melverio.series.EpisodePlayerActivity;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The episode player: next episode, and the online check when another device watches. */
@RunWith(RobolectricTestRunner.class)
public class EpisodePlayerActivityTest extends PlaybackTestBase {
    EpisodePlayerActivity start() throws Exception {
        ArrayList<Episode> episodes = new ArrayList<>(
                repository.network.apiCodeAuth.getSeasonEpisodes(101, 201, bearer()).blockingGet());
        Intent intent = new Intent(app, EpisodePlayerActivity.class).putExtra("episodes", episodes)
                .putExtra("episode_position", 0).putExtra("series_id", 101).putExtra("season_selected", "1");
        return Robolectric.buildActivity(EpisodePlayerActivity.class, intent).setup().get();
    }

    @Test
    public void nextEpisodeMovesToTheFollowingEpisode() throws Exception {
        EpisodePlayerActivity player = start();
        waitUntil(() -> player.player.isPlaying());
        player.nextEpisodeButton.performClick();
        waitUntil(() -> player.player.isPlaying());
        assertEquals(302, player.currentEpisode.getId());
        assertTrue(player.seriesTitle.endsWith("S1 E2"));
        assertEquals(1, server.viewCount("episode", 302));
    }

    @Test
    public void watchingOnAnotherDeviceStopsThePlayer() throws Exception {
        repository.network.apiCodeAuth.onlineCheckV2(bearer(), "other-tv", null, "Tidewater S1 E1",
                "TV", "34", "127.0.0.1", "6.7.5").blockingGet();
        EpisodePlayerActivity player = start();
        waitUntil(player::isFinishing);
        assertEquals(null, player.player);
        Intent home = shadowOf(player).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("show_watching_elsewhere_dialog", false));
    }
}
