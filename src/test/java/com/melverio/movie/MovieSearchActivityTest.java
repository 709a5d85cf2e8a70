package com.melverio.movie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.leanback.widget.ObjectAdapter;
import org.robolectric.RuntimeEnvironment;

import app.handlers.AppRepository;

import com.melverio.R;
import com.melverio.model.Movie;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;

/** The older movie search: a tag picked in the spinner lists the movies carrying it. */
@RunWith(RobolectricTestRunner.class)
public class MovieSearchActivityTest {
    private static BackendServer server;

    @BeforeClass public static void startServer() { server = BackendServer.start(BackendServer.DEFAULT_PORT); }
    @AfterClass public static void stopServer() { server.stop(); }
    @After public void reset() { RxJavaPlugins.reset(); }

    @Test
    public void aTagListsOnlyTheMoviesCarryingIt() throws Exception {
        Scheduler now = Schedulers.from(Runnable::run);
        RxJavaPlugins.setIoSchedulerHandler(s -> now);
        // what a valid /api/check stores
        if (AppRepository.INSTANCE != null) AppRepository.INSTANCE.database.close();
        AppRepository.INSTANCE = null;
        java.lang.reflect.Field older = com.melverio.AppRepository.class.getDeclaredField("instance");
        older.setAccessible(true);
        older.set(null, null);
        AppRepository repo = AppRepository.getInstance(RuntimeEnvironment.getApplication());
        repo.setToken("movie-search-token");
        repo.saveDaysLeft(30);
        repo.prefs.putString("phone_number", "0500000002");
        MovieSearchActivity activity = Robolectric.buildActivity(MovieSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MovieSearchActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Spinner tags = activity.findViewById(R.id.spinner_tags);
        int adventure = -1;
        for (int i = 0; i < tags.getCount(); i++) if ("Adventure".equals(tags.getItemAtPosition(i))) adventure = i;
        tags.setSelection(adventure);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("Orbit Runner", "Paper Boats"), titles(activity));

        // A title search, then a description typed letter by letter: each field clears the other.
        type(activity.findViewById(R.id.search_title), "Harbour");
        assertEquals(Arrays.asList("Harbour Lights"), titles(activity));
        EditText description = activity.findViewById(R.id.search_description);
        type(description, "storm");
        assertEquals("storm", description.getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.search_title)).getText().toString());
        assertEquals(Arrays.asList("Orbit Runner"), titles(activity));
    }

    private static void type(EditText field, String text) {
        for (char letter : text.toCharArray()) {
            field.getText().append(letter);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<String> titles(MovieSearchActivity activity) {
        ObjectAdapter grid = activity.gridFragment.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.size(); i++) titles.add(((Movie) grid.get(i)).getTitle());
        titles.sort(null);
        return titles;
    }
}
