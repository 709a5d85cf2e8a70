package com.melverio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.melverio.model.Movie;
import com.melverio.model.MovieWatchProgress;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A movie started with its Intent plays the stand-in's stream and its progress reaches Continue Watching. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest extends PlaybackTestBase {
    @Test
    public void playedMovieShowsInContinueWatching() throws Exception {
        Movie movie = repository.network.apiCodeAuth.getMovieDetails(2, bearer()).blockingGet();
        repository.saveMovie(movie); // as the detail screen does before it starts the player
        Intent intent = new Intent(app, PlayerActivity.class)
                .putExtra("movie_id", "2").putExtra("movie_url", movie.getUrl());
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();

        waitUntil(() -> player.player != null && player.player.getCurrentPosition() >= 6000);
        assertTrue(server.requestCount("GET", "/media/clip.mp4") > 0);
        player.onBackPressed();

        waitUntil(() -> server.progressSeconds(token, "movie", 2) >= 6);
        List<MovieWatchProgress> watched = repository.network.apiCodeAuth
                .getRecentlyWatchedMovies(bearer(), 1, 20).blockingGet().getData();
        assertEquals(2, watched.get(0).getVideoId());
        assertTrue(watched.get(0).getSeconds() >= 6);
    }
}
