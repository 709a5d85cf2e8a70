package com.melverio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import app.handlers.AppRepository;

import com.melverio.channel.ChannelPlayerActivityNew;
import com.melverio.series.SeriesDetailActivity;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.BackendServer;

/** The search screen (LegacySearchActivity hosting SearchFragment) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class SearchFragmentTest {
    private static BackendServer server;
    private LegacySearchActivity activity;

    @BeforeClass public static void startServer() { server = BackendServer.start(BackendServer.DEFAULT_PORT); }
    @AfterClass public static void stopServer() { server.stop(); }

    @Before
    public void signIn() {
        Scheduler now = Schedulers.from(Runnable::run);
        RxJavaPlugins.setIoSchedulerHandler(s -> now);
        RxJavaPlugins.setComputationSchedulerHandler(s -> now);
        // what a valid /api/check stores
        if (AppRepository.INSTANCE != null) AppRepository.INSTANCE.database.close();
        AppRepository.INSTANCE = null;
        AppRepository repo = AppRepository.getInstance(RuntimeEnvironment.getApplication());
        repo.setToken("search-test-token");
        repo.saveDaysLeft(30);
        repo.prefs.putString("phone_number", "0500000001");
        activity = Robolectric.buildActivity(LegacySearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LegacySearchActivity.class)).setup().get();
    }

    @After public void reset() { RxJavaPlugins.reset(); }

    private void type(int... keys) {
        for (int key : keys) activity.findViewById(key).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private List<View> shownItems() {
        RecyclerView grid = activity.findViewById(R.id.mixed_results_recycler);
        List<View> items = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) items.add(grid.getChildAt(i));
        return items;
    }

    private static String titleOf(View item) {
        TextView title = item.findViewById(R.id.title_text) != null ? item.findViewById(R.id.title_text) : item.findViewById(R.id.name_text);
        return title.getText().toString();
    }

    private List<String> shownTitles() {
        return shownItems().stream().map(SearchFragmentTest::titleOf).sorted().collect(Collectors.toList());
    }

    private View shownItem(String title) {
        return shownItems().stream().filter(item -> titleOf(item).equals(title)).findFirst().get();
    }

    @Test
    public void typedLettersShowTheMatchesAndTheMoviesFilterKeepsMovies() {
        type(R.id.key_a, R.id.key_r);
        assertEquals("AR", ((TextView) activity.findViewById(R.id.search_display_text)).getText().toString());
        assertEquals(Arrays.asList("Cartoon Corner", "Harbour Lights", "Market Watch", "Star Cartographers"), shownTitles());
        activity.findViewById(R.id.filter_movies).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Harbour Lights"), shownTitles());
    }

    @Test
    public void seriesResultOpensItsDetailAndChannelResultThePlayer() {
        type(R.id.key_a, R.id.key_r);
        shownItem("Star Cartographers").performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SeriesDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("series_id"));

        shownItem("Cartoon Corner").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelPlayerActivityNew.class.getName(), player.getComponent().getClassName());
        assertEquals("107", player.getStringExtra("play_specific_channel_id"));
        assertEquals("Kids", player.getStringExtra("category_id"));
    }

    @Test
    public void aSearchWithoutMatchShowsTheEmptyState() {
        type(R.id.key_q, R.id.key_x, R.id.key_z);
        TextView empty = activity.findViewById(R.id.no_results_text);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No results found", empty.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.mixed_results_recycler).getVisibility());
    }
}
