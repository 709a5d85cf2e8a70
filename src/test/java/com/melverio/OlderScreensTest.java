package com.melverio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.handlers.AppRepository;
import app.ui.SubscriptionWarningDialog;

import com.google.gson.Gson;
import com.melverio.model.CheckCodeResponse;
import com.melverio.movie.MovieGridActivity;
import com.melverio.series.SeriesGridActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

/** The post-check dialogs, the classic/legacy homes and the older browse screens. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void storeValidCheck() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Both repositories keep the context of their first use: start them on this test's app.
        if (AppRepository.INSTANCE != null) AppRepository.INSTANCE.database.close();
        AppRepository.INSTANCE = null;
        java.lang.reflect.Field older = com.melverio.AppRepository.class.getDeclaredField("instance");
        older.setAccessible(true);
        older.set(null, null);
        // What a valid GET /api/check stores: token (the user id), days, phone.
        AppRepository repo = AppRepository.getInstance(RuntimeEnvironment.getApplication());
        repo.setToken("older-screens-token");
        repo.saveDaysLeft(30);
        repo.prefs.putString("phone_number", "0500000000");
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
    }

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
    }

    private static boolean shows(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void expiryWarningShowsTheDaysAndOkLeadsOn() {
        IntroVideoActivity activity = Robolectric.buildActivity(IntroVideoActivity.class).create().start().get();
        activity.apiResult = new Gson().fromJson("{\"status\":true,\"days\":5}", CheckCodeResponse.class);
        activity.showPostCheckUI();
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("SubscriptionWarningDialog");
        assertTrue(dialog instanceof SubscriptionWarningDialog);
        assertTrue(shows(dialog.getView(), "5 days left"));
        dialog.getView().findViewById(R.id.button_ok).performClick();
        idle();
        assertEquals(MainActivity.class.getName(), next(activity));
    }

    @Test
    public void aNewerVersionDownloadsTheApkAndStartsTheInstaller() throws Exception {
        IntroVideoActivity activity = Robolectric.buildActivity(IntroVideoActivity.class).create().start().get();
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        activity.apiResult = new Gson().fromJson("{\"status\":true,\"days\":30,\"version\":{\"major\":999,\"minor\":0,\"url\":\""
                + server.url() + "/media/app.apk\"}}", CheckCodeResponse.class);
        activity.showPostCheckUI();
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Update Dialog");
        dialog.getView().findViewById(R.id.button_update).performClick();
        Intent install = null;
        for (int i = 0; i < 250 && (install == null || !Intent.ACTION_VIEW.equals(install.getAction())); i++) {
            idle();
            Thread.sleep(100);
            install = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aFailedDownloadOfAForcedUpdateShowsTheDialogAgain() throws Exception {
        IntroVideoActivity activity = Robolectric.buildActivity(IntroVideoActivity.class).create().start().get();
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        activity.apiResult = new Gson().fromJson("{\"status\":true,\"days\":30,\"version\":{\"major\":999,\"minor\":0,\"url\":\""
                + server.url() + "/media/missing.apk\"}}", CheckCodeResponse.class);
        activity.showPostCheckUI();
        idle();
        DialogFragment first = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Update Dialog");
        first.getView().findViewById(R.id.button_update).performClick();
        DialogFragment again = first;
        for (int i = 0; i < 250 && (again == null || again == first); i++) {
            idle();
            Thread.sleep(100);
            again = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Update Dialog");
        }
        assertTrue(again != null && again != first && again.isAdded());
    }

    @Test
    public void migrationSendsTheLocalFavouritesSkipsAnUnsentEpisodeAndOpensTheHome() throws Exception {
        AppRepository repo = AppRepository.getInstance(RuntimeEnvironment.getApplication());
        for (int id : new int[]{2, 5}) {
            com.melverio.model.Movie movie = new com.melverio.model.Movie();
            movie.setId(id);
            movie.setIsFavorite(true);
            repo.saveMovie(movie);
        }
        // The last item: an episode whose length is not known yet is counted but not sent.
        com.melverio.model.Episode episode = new com.melverio.model.Episode();
        episode.setId(301);
        episode.setDurationViewed(45000);
        repo.insertEpisode(episode);
        DataMigrationActivity activity = start(DataMigrationActivity.class, new Intent());
        // the screen's own outcome: it opens the home
        for (int i = 0; i < 600 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            idle();
            Thread.sleep(100);
        }
        assertEquals(MainActivity.class.getName(), next(activity));
        assertTrue(server.favouriteIds("older-screens-token", "movie").containsAll(java.util.Arrays.asList("2", "5")));
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("data_migration_completed", false));
    }

    @Test
    public void classicHomeShowsTheGroupsAndMoviesOpensTheMovieList() {
        ClassicHomeActivity activity = start(ClassicHomeActivity.class, new Intent());
        assertEquals(3, activity.bannerAdapter.getItemCount());
        activity.moviesButton.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LegacyContentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("content_type", 0));
    }

    @Test
    public void legacyContentForRadioListsTheStations() {
        LegacyContentActivity activity = start(LegacyContentActivity.class,
                new Intent().putExtra("content_type", 5));
        assertTrue(shows(activity.contentContainer, "Harbour FM"));
    }

    @Test
    public void legacyContentFavouritesListTheUsersFavourites() {
        AppRepository repo = AppRepository.getInstance(RuntimeEnvironment.getApplication());
        repo.network.apiCodeAuth.addMovieFavorite(3, "Bearer older-screens-token").blockingGet();
        LegacyContentActivity activity = start(LegacyContentActivity.class,
                new Intent().putExtra("content_type", 4));
        assertTrue(shows(activity.contentContainer, "The Last Laugh Club"));
        assertFalse(shows(activity.contentContainer, "Harbour Lights"));
    }

    @Test
    public void legacyHomeSearchOpensTheSearch() {
        LegacyHomeActivity activity = start(LegacyHomeActivity.class, new Intent());
        activity.searchButton.performClick();
        assertEquals(LegacySearchActivity.class.getName(), next(activity));
    }

    @Test
    public void legacyHomeArrowsFollowTheChosenLayoutDirection() {
        AppRepository repo = AppRepository.getInstance(RuntimeEnvironment.getApplication());
        repo.setLanguage("ar");
        repo.prefs.putString("layout_direction", "ltr");
        LegacyHomeActivity activity = start(LegacyHomeActivity.class, new Intent());
        activity.moviesButton.requestFocus();
        Remote.press(activity, android.view.KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(activity.seriesButton, Remote.focused(activity));
    }

    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void seriesGridOpensASeriesDetail() {
        SeriesGridActivity activity = start(SeriesGridActivity.class, new Intent());
        find(activity.getWindow().getDecorView(), com.melverio.base.VideoCardView.class).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.melverio.series.SeriesDetailActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void detailFragmentsComeBackWhenTheirScreenIsRecreated() {
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> host =
                Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new com.melverio.movie.MovieDetailFragment(url -> { }, host.get()), "movie")
                .add(android.R.id.content, new com.melverio.series.SeriesDetailFragment(url -> { }, host.get()), "series")
                .commitNow();
        host.recreate();
        assertTrue(host.get().getSupportFragmentManager().findFragmentByTag("movie").getView() != null);
        assertTrue(host.get().getSupportFragmentManager().findFragmentByTag("series").getView() != null);
    }

    @Test
    public void aMovieFavouredInItsDetailIsListedByFavFragment() {
        androidx.fragment.app.FragmentActivity host = start(androidx.fragment.app.FragmentActivity.class, new Intent());
        com.melverio.movie.MovieDetailFragment detail = new com.melverio.movie.MovieDetailFragment(url -> { }, host);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, detail).commitNow();
        detail.setMovie("4");
        idle();
        detail.getView().findViewById(R.id.button_favorite).performClick();
        FavFragment favourites = new FavFragment();
        favourites.setItems(new java.util.ArrayList<>(com.melverio.AppRepository.getInstance(host).getAllFavoriteMovies()));
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, favourites).commitNow();
        idle();
        assertTrue(shows(favourites.getView(), "Night Signal"));
    }

    @Test
    public void movieGridListsTheCategoryMovies() {
        MovieGridActivity activity = start(MovieGridActivity.class, new Intent());
        assertTrue(shows(activity.getWindow().getDecorView(), "Action"));
        assertTrue(shows(activity.getWindow().getDecorView(), "Harbour Lights"));
    }
}
