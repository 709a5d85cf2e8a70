package com.melverio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melverio.model.Episode;
import com.melverio.model.Video;
import com.melverio.movie.MovieDetailActivity;
import com.melverio.series.SeriesDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.handlers.AppRepository;
import app.handlers.ContentGridFragment;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stubs.server.BackendServer;

/** Browse tabs and the detail screens against the stand-in, with the preferences a valid check stores. */
@RunWith(RobolectricTestRunner.class)
public class BrowseDetailTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws InterruptedException {
        // the app's addresses name the default port; wait while another run holds it
        for (int tries = 0; server == null; tries++) {
            try {
                server = BackendServer.start(BackendServer.DEFAULT_PORT);
            } catch (IllegalStateException busy) {
                if (tries > 600) throw busy;
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        AppRepository repository = AppRepository.getInstance(RuntimeEnvironment.getApplication());
        repository.setToken("browse-token");
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static List<String> titles(Fragment grid) {
        List<String> titles = new ArrayList<>();
        shadowOf(Looper.getMainLooper()).idle();
        collect(grid.getView(), titles);
        return titles;
    }

    private static void collect(View view, List<String> titles) {
        if (view instanceof TextView && view.getId() == R.id.title) titles.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), titles);
        }
    }

    private static <T extends Fragment> T show(T fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return fragment;
    }

    @Test
    public void moviesTabListsRecentlyAddedAndACategoryListsOnlyItsMovies() {
        List<String> recent = titles(show(CategoryFragment.newInstance(CategoryFragment.ContentType.MOVIES, "recently_added", "Recently added")));
        assertEquals(6, recent.size());
        List<String> drama = titles(show(CategoryFragment.newInstance(CategoryFragment.ContentType.MOVIES, "2", "Drama")));
        assertEquals(java.util.Arrays.asList("Harbour Lights", "Night Signal"), drama);
    }

    @Test
    public void kidsTabListsTheKidsItems() {
        List<String> kids = titles(show(CategoryFragment.newInstance(CategoryFragment.ContentType.KIDS, null, "Kids")));
        assertEquals(java.util.Arrays.asList("Paper Boats", "Little Lanterns"), kids);
    }

    @Test
    public void movieFavouriteToggledOnDetailShowsInFavouritesAndGoes() {
        MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class,
                new Intent().putExtra("movie_id", "1")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.button_favorite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList("1"), server.favouriteIds("browse-token", "movie"));

        ContentGridFragment favourites = new ContentGridFragment();
        favourites.onItemsLoaded(new ArrayList<Video>());
        assertEquals(java.util.Arrays.asList("Harbour Lights"), titles(show(favourites)));

        detail.findViewById(R.id.button_favorite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ContentGridFragment after = new ContentGridFragment();
        after.onItemsLoaded(new ArrayList<Video>());
        assertEquals(0, titles(show(after)).size());
    }

    @Test
    @Config(qualifiers = HomeScreensTest.TV)
    public void theRemoteReachesTheRecommendedRowAndACardOpensThatMovie() {
        MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class,
                new Intent().putExtra("movie_id", "1")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Remote.press(detail, KeyEvent.KEYCODE_DPAD_DOWN); // from Play into the row
        Remote.press(detail, KeyEvent.KEYCODE_DPAD_LEFT); // its first card, movie 4
        Remote.press(detail, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("movie_id"));
    }

    @Test
    public void restrictedMovieAsksForThePin() {
        for (String id : new String[] {"4", "6"}) restrictedMovieAsksForThePin(id); // restricted, NC-21
    }

    private void restrictedMovieAsksForThePin(String id) {
        MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class,
                new Intent().putExtra("movie_id", id)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        for (String pin : new String[] {"0000", "1234"}) {
            detail.findViewById(R.id.button_play).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                    detail.getSupportFragmentManager().findFragmentByTag("fragment_password");
            assertNotNull(dialog);
            ((EditText) dialog.getView().findViewById(R.id.field_password)).setText(pin);
            dialog.getView().findViewById(R.id.button_ok).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            if (pin.equals("0000")) assertNull(shadowOf(detail).getNextStartedActivity());
        }
        Intent player = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(detail.movie.getUrl(), player.getStringExtra("movie_url"));
        assertEquals(true, player.getStringExtra("movie_url").startsWith(server.url()));
    }

    @Test
    public void seriesDetailListsASeasonsEpisodesAndAnotherSeasonChangesThem() {
        SeriesDetailActivity detail = Robolectric.buildActivity(SeriesDetailActivity.class,
                new Intent().putExtra("series_id", "101")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<Episode> first = new ArrayList<>(detail.episodeAdapter.episodes);
        assertEquals(3, first.size());

        RecyclerView seasons = detail.seasonsRecycler;
        seasons.measure(0, 0);
        seasons.layout(0, 0, 1920, 200);
        seasons.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Episode> second = detail.episodeAdapter.episodes;
        assertEquals(3, second.size());
        assertEquals(false, first.get(0).getId() == second.get(0).getId());
    }
}
