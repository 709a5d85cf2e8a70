package com.melverio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import app.handlers.AppRepository;
import app.prefs.PreferenceStore;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import stubs.server.BackendServer;

/** Players behind the check: the preferences a valid check stores, the stand-in, and waiting on playback. */
public abstract class PlaybackTestBase {
    static BackendServer server;
    final String token = "play-" + System.nanoTime();
    Application app;
    AppRepository repository;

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
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(PreferenceStore.FILE_NAME, 0).edit().putString("token", token)
                .putString("days_left", "30").putString("phone_number", "0501234567")
                .putString("uuid", "this-tv").putString("language", "en").commit();
        AppRepository.INSTANCE = null;
        repository = AppRepository.getInstance(app);
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    String bearer() {
        return "Bearer " + token;
    }

    /** Lets the main looper, ExoPlayer's thread and the app's network threads run until done. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
