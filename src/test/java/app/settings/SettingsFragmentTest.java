package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.handlers.AppRepository;
import app.ui.ParentalControl;
import app.ui.PinErrorDialog;
import com.google.gson.Gson;
import com.melverio.ClassicHomeActivity;
import com.melverio.HomeScreensTest;
import com.melverio.IntroVideoActivity;
import com.melverio.LegacySettingsActivity;
import com.melverio.MainActivity;
import com.melverio.R;
import com.melverio.Remote;
import com.melverio.model.CheckCodeResponse;
import com.melverio.model.Movie;
import com.melverio.settings.SettingsActivity;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.time.Duration;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import stubs.server.BackendServer;

/**
 * The Settings screen behind the check (SettingsFragment in LegacySettingsActivity, the tab's
 * fragment) and the older PIN pane in SettingsActivity, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private static final String TOKEN = "settings-test-token";
    private static final String PIN = "1234"; // the parental PIN until one is saved
    private static BackendServer server;
    private AppRepository repo;
    private LegacySettingsActivity activity;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        repo = AppRepository.getInstance(RuntimeEnvironment.getApplication());
        // what a valid check would have stored
        repo.prefs.put("token", TOKEN);
        repo.prefs.put("days_left", "30");
        repo.prefs.put("phone_number", "0501234567");
        activity = Robolectric.buildActivity(LegacySettingsActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        repo.database.close();
        AppRepository.INSTANCE = null;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until a reply from the stand-in has been handled there. */
    private void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void enterPin(String tag, String pin) {
        DialogFragment d = dialog(tag);
        ((EditText) d.getView().findViewById(R.id.field_password)).setText(pin);
        d.getView().findViewById(R.id.button_ok).performClick();
        idle();
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void choosingArabicStoresItAndRestartsAtTheIntro() {
        activity.findViewById(R.id.language_option_arabic).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("ar", repo.getLanguage());
        assertEquals(IntroVideoActivity.class.getName(), nextStarted().getComponent().getClassName());

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.LAYOUT_DIRECTION_RTL, home.getWindow().getDecorView().getLayoutDirection());
        assertEquals("الرئيسية", home.homeTab.getText().toString());
    }

    @Test
    @Config(qualifiers = HomeScreensTest.TV)
    public void aThemeChosenWithTheRemoteRecreatesTheHome() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        home.settingsTab.requestFocus();
        idle();
        Remote.press(home, KeyEvent.KEYCODE_DPAD_RIGHT); // Help
        Remote.press(home, KeyEvent.KEYCODE_DPAD_DOWN); // Language
        Remote.press(home, KeyEvent.KEYCODE_DPAD_DOWN); // Theme
        Remote.press(home, KeyEvent.KEYCODE_DPAD_CENTER); // Dark
        Remote.press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        Remote.press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.radio_theme_light, Remote.focused(home).getId());
        Remote.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("light", repo.prefs.getString("app_theme", "dark"));
        MainActivity recreated = controller.get();
        assertNotSame(home, recreated);
        recreated.settingsTab.requestFocus();
        idle();
        assertTrue(recreated.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SettingsFragment);
    }

    @Test
    @Config(qualifiers = HomeScreensTest.TV)
    public void aChosenRightToLeftLayoutEntersTheSettingsWithLeft() {
        repo.prefs.putString("layout_direction", "rtl");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.settingsTab.requestFocus();
        idle();
        Remote.press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(R.id.menu_help, Remote.focused(home).getId());
    }

    @Test
    public void parentalFilterNeedsTheParentalPin() {
        CheckBox box = activity.findViewById(R.id.cb_parental);
        box.performClick();
        idle();
        enterPin("fragment_password", "0000");
        assertNull(dialog("fragment_password")); // the box is put back without asking again
        assertFalse(box.isChecked());
        assertFalse(repo.prefs.sharedPreferences.getBoolean("hide_content", false));

        box.performClick();
        idle();
        enterPin("fragment_password", PIN);
        assertTrue(repo.prefs.sharedPreferences.getBoolean("hide_content", false));
    }

    @Test
    public void changePinChecksTheConfirmationAndSavesOnTheServer() throws Exception {
        activity.findViewById(R.id.tv_change_pen).performClick();
        ((EditText) activity.findViewById(R.id.et_current_pin)).setText(PIN);
        ((EditText) activity.findViewById(R.id.et_new_pin)).setText("4321");
        ((EditText) activity.findViewById(R.id.et_confirm_pin)).setText("4322");
        activity.findViewById(R.id.btn_apply_pin).performClick();
        idle();
        PinErrorDialog error = (PinErrorDialog) dialog("PinErrorDialog");
        assertEquals("New PIN and Confirm PIN don't match",
                ((TextView) error.getView().findViewById(R.id.error_message)).getText().toString());
        assertNotEquals("4321", server.pin(TOKEN));

        error.getView().findViewById(R.id.btn_ok).performClick();
        ((EditText) activity.findViewById(R.id.et_new_pin)).setText("4321");
        ((EditText) activity.findViewById(R.id.et_confirm_pin)).setText("4321");
        activity.findViewById(R.id.btn_apply_pin).performClick();
        idleUntil(() -> "4321".equals(new ParentalControl(activity).getParentalPin()));
        assertEquals("4321", server.pin(TOKEN));
    }

    @Test
    public void classicUiModeMakesTheIntroOpenTheClassicHome() throws Exception {
        activity.findViewById(R.id.radio_ui_classic).performClick();
        assertEquals("classic", repo.getUiMode());
        idleUntil(() -> server.legacyUi(TOKEN));

        // the intro after a valid check
        IntroVideoActivity intro = Robolectric.buildActivity(IntroVideoActivity.class).create().start().get();
        intro.apiResult = new Gson().fromJson("{\"status\":true,\"days\":30}", CheckCodeResponse.class);
        intro.showPostCheckUI();
        assertEquals(ClassicHomeActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteUserDataClearsTheLocalTables() throws Exception {
        Movie movie = new Movie();
        movie.setId(3);
        repo.saveMovie(movie);
        assertEquals(1, repo.database.movieDao().getAllMovies().size());
        activity.findViewById(R.id.btn_delete_user_data).performClick();
        idle();
        enterPin("PasswordDialog", PIN);
        AlertDialog confirm = (AlertDialog) dialog("DeleteDataDialog").getDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> repo.database.movieDao().getAllMovies().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(IntroVideoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void logOutClearsTheTokenAndReturnsToTheIntro() {
        activity.findViewById(R.id.btn_logout).performClick();
        idle();
        dialog("fragment_resume").getView().findViewById(R.id.button_start_over).performClick();
        idle();
        assertNull(repo.getToken());
        assertEquals(IntroVideoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void olderPinPaneSavesTheNewPinOnTheServer() throws Exception {
        SettingsActivity host = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        host.findViewById(R.id.settings_pin).performClick();
        idle();
        ((EditText) host.findViewById(R.id.field_current_pin)).setText(PIN);
        ((EditText) host.findViewById(R.id.field_new_pin)).setText("5555");
        ((EditText) host.findViewById(R.id.field_confirm_pin)).setText("5555");
        host.findViewById(R.id.button_save).performClick();
        idleUntil(() -> host.findViewById(R.id.field_current_pin) == null);
        assertEquals("5555", server.pin(TOKEN));
        assertEquals("5555", new ParentalControl(host).getParentalPin());
    }
}
