package com.melverio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.server.BackendServer;

/** The start chain against the licence stand-in, which always refuses. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void press(Activity a, int... ids) {
        for (int id : ids) a.findViewById(id).performClick();
        idle();
    }

    @Test
    public void launcherWithRefusedCheckEndsOnOnboardingOrLoginFailed() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLeanbackLaunchIntentForPackage("com.melverio");
        IntroVideoActivity intro = start(IntroVideoActivity.class, launch);
        // The intro clip plays on ExoPlayer's own thread: let real time pass with the clock.
        for (int i = 0; i < 1000 && !intro.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        String next = shadowOf(intro).getNextStartedActivity().getComponent().getClassName();
        assertTrue(next, next.equals(OnboardingActivity.class.getName()) || next.equals(loginFailActivity.class.getName()));
        assertEquals(1, server.requestCount("GET", "/api/check"));
    }

    @Test
    public void onboardingEnglishStoresLanguageAndMovesOn() {
        OnboardingActivity a = start(OnboardingActivity.class, new Intent(RuntimeEnvironment.getApplication(), OnboardingActivity.class));
        press(a, R.id.btn_english);
        assertEquals("en", a.preferences.getLanguage2());
        assertEquals(View.VISIBLE, a.findViewById(R.id.welcome_screen).getVisibility());
        press(a, R.id.btn_get_started);
        assertEquals(loginFailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRefusesEmptyCodeAndReportsTheRefusal() {
        LoginActivity a = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        press(a, R.id.submit_button);
        assertEquals("Code is empty", ShadowToast.getTextOfLatestToast());
        press(a, R.id.btn_4, R.id.btn_2, R.id.submit_button);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_error).getVisibility());
        assertEquals(a.getString(R.string.wrong_code), text(a, R.id.tv_error));
    }

    @Test
    public void otpCountsWrongCodesAndEndsOnTheThird() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtpVerificationActivity.class)
                .putExtra("extra_code", "AABBCC").putExtra("extra_uuid", "uuid-1");
        OtpVerificationActivity a = start(OtpVerificationActivity.class, intent);
        press(a, R.id.btn_1, R.id.btn_2, R.id.btn_3);
        assertEquals("1", text(a, R.id.otp_box_1));
        assertEquals("3", text(a, R.id.otp_box_3));
        press(a, R.id.btn_4, R.id.btn_verify);
        assertEquals(a.getString(R.string.otp_attempts_remaining, 2), text(a, R.id.tv_attempts));
        for (int i = 0; i < 2; i++) press(a, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_verify);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void noInternetRetryRunsTheCheckAgain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoInternetActivity.class)
                .putExtra("ERROR_CODE", "SocketTimeoutException").putExtra("ERROR_MESSAGE", "No route");
        NoInternetActivity a = start(NoInternetActivity.class, intent);
        assertEquals("No route", text(a, R.id.tv_error_message));
        press(a, R.id.btn_retry);
        assertEquals(1, server.requestCount("GET", "/api/check"));
        assertEquals(loginFailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
