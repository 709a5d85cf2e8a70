package com.melverio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import app.handlers.AppRepository;
import app.home.LeanbackHomeFragment;
import app.ui.ExitDialogFragment;
import app.ui.ShowTubeDialog;

import com.melverio.home.ContinueWatchingActivity;
import com.melverio.home.TagsActivity;
import com.melverio.home.TrendingActivity;
import com.melverio.model.TrendingItem;
import com.melverio.movie.MovieDetailActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;

/** The modern home against the backend stand-in, behind the licence check. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    public static final String TV = "w960dp-h540dp-land-television";
    private static final String TOKEN = "home-test-token";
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
    public void storeValidCheck() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // What a valid GET /api/check stores: token (the home's user id), days, phone.
        AppRepository repo = AppRepository.getInstance(RuntimeEnvironment.getApplication());
        repo.setToken(TOKEN);
        repo.saveDaysLeft(30);
        repo.prefs.putString("phone_number", "0500000000");
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
    }

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
    }

    private static boolean shows(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())
                && root.isShown()) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static MainActivity startHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        idle();
        return activity;
    }

    @Test
    public void homeTabShowsTheBannersAndGroups() {
        MainActivity activity = startHome();
        View home = activity.findViewById(R.id.home_fullscreen_container);
        assertTrue(home.isShown());
        assertTrue(shows(home, "Harbour Lights"));
        assertTrue(shows(home, "Featured"));
    }

    @Test
    public void focusingTheMoviesTabSwapsTheContent() {
        MainActivity activity = startHome();
        activity.moviesTab.requestFocus();
        idle();
        assertFalse(activity.findViewById(R.id.home_fullscreen_container).isShown());
        assertTrue(activity.findViewById(R.id.content_grid_container).isShown());
        Fragment content = activity.getSupportFragmentManager().findFragmentById(R.id.content_grid_container);
        assertTrue(content instanceof CategoryFragment);
    }

    @Test
    @Config(qualifiers = TV)
    public void theRemoteFocusesAMovieBannerAndOkOpensItsMovie() {
        MainActivity activity = startHome();
        LeanbackHomeFragment home = activity.tabController.loader;
        activity.homeTab.requestFocus();
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT); // Continue watching
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        // The first main banner of the stand-in is a movie banner (type 2) for movie 1.
        assertEquals(server.url() + "/media/backdrop-warm.png", home.currentBannerUrl);
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("movie_id"));
    }

    @Test
    @Config(qualifiers = TV)
    public void rightWalksTheMovieCategoryTabsAndEachLoadsItsGrid() {
        MainActivity activity = startHome();
        activity.moviesTab.requestFocus();
        idle();
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT); // the grid
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_UP); // the first category tab
        for (String id : new String[] {"recently_added", "recently_viewed", "favorites", "1"}) {
            assertEquals(id, String.valueOf(Remote.focused(activity).getTag()));
            Fragment grid = activity.getSupportFragmentManager().findFragmentById(R.id.content_grid_container);
            assertEquals(id, grid.getArguments().getString("category_id"));
            Remote.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        for (int i = 0; i < 5; i++) Remote.press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(activity.moviesTab, Remote.focused(activity));
    }

    @Test
    public void backOnTheSidebarAsksToExit() {
        MainActivity activity = startHome();
        activity.homeTab.requestFocus();
        shadowOf(activity).setCurrentFocus(activity.homeTab);
        activity.onBackPressed();
        idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("fragment_resume");
        assertTrue(dialog instanceof ExitDialogFragment);
        assertTrue(shows(dialog.getView(), "Are you sure you want to exit?"));
        TextView exit = dialog.getView().findViewById(R.id.button_start_over);
        assertEquals("Exit", exit.getText().toString());
        exit.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutUserIdTheHomeGoesBackToTheIntro() {
        AppRepository.getInstance(RuntimeEnvironment.getApplication()).prefs.remove("token");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(IntroVideoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void continueWatchingShowsTheStoredProgress() throws Exception {
        // Movie 4 watched to 40 % on the stand-in.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/api/common/recently/movies").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Bearer " + TOKEN);
        c.getOutputStream().write("video_id=4&seconds=600&percentage=40".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        ContinueWatchingActivity activity = Robolectric.buildActivity(ContinueWatchingActivity.class).setup().get();
        idle();
        View cell = activity.recyclerView.getChildAt(0);
        assertEquals("Night Signal", ((TextView) cell.findViewById(R.id.title)).getText().toString());
        assertEquals(40, ((ProgressBar) cell.findViewById(R.id.watch_progress_bar)).getProgress());
    }

    @Test
    public void trendingMoviesFilterShowsOnlyMovies() {
        TrendingActivity activity = Robolectric.buildActivity(TrendingActivity.class).setup().get();
        idle();
        int all = activity.adapter.getItemCount();
        activity.moviesTab.performClick();
        idle();
        assertTrue(activity.adapter.getItemCount() > 0 && activity.adapter.getItemCount() < all);
        for (TrendingItem item : activity.adapter.items) {
            assertTrue(item.isMovie());
        }
    }

    @Test
    public void typingATagNarrowsTheTagList() {
        TagsActivity activity = Robolectric.buildActivity(TagsActivity.class).setup().get();
        idle();
        assertEquals(6, activity.tagViews.size());
        activity.searchField.setText("spa");
        idle();
        assertEquals(1, activity.tagViews.size());
        assertEquals("Space", activity.tagViews.get(0).getText().toString());
    }

    @Test
    public void showTubeIsOfferedForDownloadAndTheApkOpensTheInstaller() throws Exception {
        MainActivity activity = startHome();
        LeanbackHomeFragment home = activity.tabController.loader;
        home.showtubeButton.performClick();
        idle();
        ShowTubeDialog offer = (ShowTubeDialog) home.getParentFragmentManager().findFragmentByTag("ShowTubeDialog");
        // FileProvider keeps each authority's roots across tests; this test's app has new storage dirs.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // showtube.url (set by the pom) points the download at the stand-in.
        ((androidx.appcompat.app.AlertDialog) offer.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = null;
        for (int i = 0; i < 200 && install == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            install = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(ShadowToast.getTextOfLatestToast(), install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void idleShowsTheSlideshowAndAKeyHidesIt() {
        MainActivity activity = startHome();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(6));
        assertTrue(activity.idleController.isShowing);
        assertTrue(activity.idleController.overlayView.isShown());
        // A pause and resume leave it running: the next slide still comes.
        int slide = activity.idleController.slideIndex;
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(app.ui.SlideshowOverlay.SLIDE_INTERVAL));
        assertTrue(activity.idleController.slideIndex > slide);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertFalse(activity.idleController.isShowing);
    }

    @Test
    public void deniedStorageOffersSettingsContinueOrRetry() {
        MainActivity activity = startHome();
        activity.onRequestPermissionsResult(200, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{-1});
        android.app.Dialog dialog = ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("You can enable storage permission later for updates", ShadowToast.getTextOfLatestToast());
    }
}
