package app.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melverio.data.service.ApiSyncRequest;
import com.melverio.model.Movie;
import com.melverio.model.RecentlyWatchedEpisode;
import com.melverio.model.SendOtpResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.HttpException;
import stubs.server.BackendServer;

/** The data core (repository, Room, API clients) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DataCoreTest {
    private static final String TOKEN = "core-test-token";
    private static BackendServer server;
    private AppRepository repo;

    @BeforeClass
    public static void startServer() throws InterruptedException {
        // the app's addresses name port 8090; wait while another test run holds it
        for (int i = 0; server == null; i++) {
            try {
                server = BackendServer.start(BackendServer.DEFAULT_PORT);
            } catch (IllegalStateException busy) {
                if (i == 300) throw busy;
                Thread.sleep(1000);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() {
        AppRepository.INSTANCE = null;
        repo = AppRepository.getInstance(RuntimeEnvironment.getApplication());
        repo.setToken(TOKEN); // what a valid check would have stored
    }

    @After
    public void close() {
        repo.database.close();
        AppRepository.INSTANCE = null;
    }

    private List<Integer> favouriteMovieIds() {
        List<Integer> ids = new ArrayList<>();
        for (Movie movie : repo.getMovieFavorites(1, 100).blockingGet().getData()) ids.add(movie.getId());
        return ids;
    }

    @Test
    public void movieFavouriteComesBackInTheListAndGoesOnRemoval() {
        String bearer = "Bearer " + repo.getAuthToken();
        assertTrue(repo.network.apiCodeAuth.addMovieFavorite(3, bearer).blockingGet().isStatus());
        assertTrue(favouriteMovieIds().contains(3));
        repo.network.apiCodeAuth.removeMovieFavorite(3, bearer).blockingGet();
        assertFalse(favouriteMovieIds().contains(3));
    }

    @Test
    public void episodeProgressReadsBack() {
        ApiSyncRequest sync = new ApiSyncRequest(RuntimeEnvironment.getApplication());
        sync.addEpisodeContinueWatching(302, 600, 40).blockingGet();
        RecentlyWatchedEpisode entry = sync.getRecentlyWatchedEpisodes(1).blockingGet().getData().get(0);
        assertEquals(302, entry.getEpisodeId());
        assertEquals(600, entry.getSeconds());
        assertEquals(600, server.progressSeconds(TOKEN, "episode", 302));
    }

    @Test
    public void savedMovieIsThereAfterReopening() {
        Movie movie = new Movie();
        movie.setId(5);
        movie.setTitle("Paper Boats");
        movie.setDurationViewed(42_000);
        repo.saveMovie(movie);
        repo.database.close();
        AppRepository.INSTANCE = null;
        repo = AppRepository.getInstance(RuntimeEnvironment.getApplication());
        Movie stored = repo.getMovie(5);
        assertEquals("Paper Boats", stored.getTitle());
        assertEquals(42_000, stored.getDurationViewed());
        // the older repository opens the same database and preferences
        com.melverio.AppRepository legacy = com.melverio.AppRepository.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("Paper Boats", legacy.getMovieFromDatabase(5).getTitle());
        assertEquals(TOKEN, legacy.getToken());
    }

    @Test
    public void checkCodeIsRefusedAsTheIntroScreenExpects() {
        Throwable error = repo.requestAuthCode("uuid-1", "AABBCCDDEEFF").test().errors().get(0);
        assertEquals(401, ((HttpException) error).code());
        assertEquals(1, server.requestCount("GET", "/api/check"));
    }

    @Test
    public void authCallsMoveToTheNextDomainWhenTheFirstDoesNotAnswer() {
        repo.network.serverPool.domains.add(0, "http://127.0.0.1:9");
        SendOtpResponse response = repo.network.sendOtp2(0, "AABBCCDDEEFF", "uuid-1").blockingGet();
        assertTrue(response.isStatus());
        assertEquals(1, server.requestCount("POST", "/api/auth/send-otp"));
    }
}
