package com.melverio.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import app.channel.listener.CategoryListFragment;
import app.handlers.AppRepository;

import com.melverio.LiveSearchActivity;
import com.melverio.MainActivity;
import com.melverio.R;
import com.melverio.Remote;
import com.melverio.model.Channel;
import com.melverio.model.LiveCategory;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.BackendServer;

/** Live TV browsing against the stand-in; the screens sit behind the check. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {
    private static final String TOKEN = "live-test-token";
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
    public void signIn() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        // Both repositories keep the context of their first use: start them on this test's app.
        if (AppRepository.INSTANCE != null) AppRepository.INSTANCE.database.close();
        AppRepository.INSTANCE = null;
        java.lang.reflect.Field older = com.melverio.AppRepository.class.getDeclaredField("instance");
        older.setAccessible(true);
        older.set(null, null);
        // What a valid check stores: the token (also the user id) and the days left.
        AppRepository repository = AppRepository.getInstance(RuntimeEnvironment.getApplication());
        repository.setToken(TOKEN);
        repository.saveDaysLeft(30);
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        post("/api/common/delete-user-data", "GET");
    }

    private static void post(String path, String method) {
        try {
            Request.Builder request = new Request.Builder().url(server.url() + path).header("Authorization", "Bearer " + TOKEN);
            request.method(method, method.equals("GET") ? null : RequestBody.create(null, new byte[0]));
            new OkHttpClient().newCall(request.build()).execute().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return names;
    }

    private CategoryListFragment openLiveTab(MainActivity activity) {
        activity.findViewById(R.id.live).requestFocus();
        idle();
        CategoryListFragment fragment = activity.appState;
        RecyclerView grid = fragment.recyclerCategory;
        grid.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1920, 1080);
        return fragment;
    }

    @Test
    public void liveTabListsTheCategoriesAndACategoryOpensThePlayer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CategoryListFragment fragment = openLiveTab(activity);
        assertEquals(Arrays.asList("News", "Sports", "Kids"), texts(fragment.recyclerCategory, R.id.tv_category_name));

        fragment.recyclerCategory.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelPlayerActivityNew.class.getName(), started.getComponent().getClassName());
        assertEquals("Sports", started.getStringExtra("category_id"));
        assertEquals(2, ((LiveCategory) started.getSerializableExtra("selected_category")).getId());
    }

    @Test
    public void aChosenRightToLeftLayoutKeepsLeftAwayFromTheSidebar() {
        AppRepository.getInstance(RuntimeEnvironment.getApplication()).prefs.putString("layout_direction", "rtl");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CategoryListFragment fragment = openLiveTab(activity);
        fragment.recyclerCategory.getChildAt(0).requestFocus();
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_LEFT); // the sidebar is on the right
        assertFalse(activity.isNavigationView(Remote.focused(activity)));
    }

    @Test
    public void favButtonPlaysTheFirstFavouriteAndSortSavesTheNewOrder() {
        post("/api/favorites/live_v3?id=105&category_id=2", "POST");
        post("/api/favorites/live_v3?id=102&category_id=1", "POST");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CategoryListFragment fragment = openLiveTab(activity);

        fragment.btnFav.performClick();
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelPlayerActivityNew.class.getName(), started.getComponent().getClassName());
        assertEquals("105", ((Channel) started.getSerializableExtra("Channel")).getId());

        // Sort: move the second favourite up and save.
        fragment.btnSort.performClick();
        idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.recycler_sort_favorites);
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 800, 800);
        rows.getChildAt(1).findViewById(R.id.btn_move_up).performClick();
        dialog.findViewById(R.id.btn_sort_save).performClick();
        idle();
        assertEquals(Arrays.asList("102", "105"), server.favouriteIds(TOKEN, "live"));
        assertEquals("102", fragment.favoriteChannels.get(0).getId());
    }

    @Test
    public void channelHomeListsTheCategoryAndADigitJumpsToThatChannel() throws Exception {
        LiveCategory sports = new LiveCategory(2, "Sports");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelHomeActivity.class)
                .putExtra("category_id", "Sports")
                .putExtra("live_categories", new ArrayList<>(Arrays.asList(new LiveCategory(1, "News"), sports)))
                .putExtra("selected_category", sports)
                .putExtra("auto_play_first", true);
        org.robolectric.android.controller.ActivityController<ChannelHomeActivity> controller =
                Robolectric.buildActivity(ChannelHomeActivity.class, intent).setup();
        ChannelHomeActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The stream URL is resolved on a thread of its own, which then hands over the player.
        for (int i = 0; i < 500 && activity.player == null; i++) {
            Thread.sleep(50);
            idle();
        }
        RecyclerView list = activity.channelListFragment.recyclerView;
        assertEquals(Arrays.asList("Stadium One", "Goal TV", "Court Side"), texts(list, R.id.channel_name));

        // RIGHT enters the channel list, where play/pause twice hides the panels; then RIGHT does
        // nothing.
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        Remote.press(activity, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        Remote.press(activity, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(activity.controlsVisible);
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertFalse(activity.controlsVisible);

        // A click on the playing channel goes full screen; there digits pick a channel by number.
        list.getChildAt(0).performClick();
        Remote.press(activity, KeyEvent.KEYCODE_3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Court Side", activity.currentChannel.getName());
        View info = activity.findViewById(R.id.channel_info_container);
        assertEquals("Court Side", ((TextView) info.findViewById(R.id.channel_name)).getText().toString());

        // Once the screen is gone, a network change no longer reaches it.
        controller.pause().stop().destroy();
        assertFalse(shadowOf(activity.getSystemService(android.net.ConnectivityManager.class))
                .getNetworkCallbacks().contains(activity.connectivityMonitor.callback));
    }

    @Test
    public void liveSearchFindsAChannelByPartOfItsName() {
        LiveSearchActivity activity = Robolectric.buildActivity(LiveSearchActivity.class).setup().get();
        ((SearchView) activity.findViewById(R.id.channel_search)).setQuery("goal", false);
        idle();
        RecyclerView results = activity.findViewById(R.id.recycler_searched_channels);
        results.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 800, 800);
        assertEquals(Arrays.asList("Goal TV"), texts(results, R.id.channel_name));

        // The same query again, with a trailing space, searches nothing and shows no loader.
        ((SearchView) activity.findViewById(R.id.channel_search)).setQuery("goal ", false);
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.loader).getVisibility());
    }
}
