package com.melverio;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.server.BackendServer;

/**
 * "Starts the program" under Robolectric: starts the backend stand-in on its default port,
 * resolves the launcher activity from the manifest (as the TV home screen would), runs it, lets
 * the main looper run for up to -Drun.seconds (default 8) per screen, and follows the start chain:
 * whenever the current screen starts another, that one is built from the Intent. Each screen
 * reached is printed with its class and visible texts.
 * Not matched by surefire's default includes, so plain `mvn test` skips it; run with
 *   mvn -q test-compile exec:exec@run-app   or   mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void run() throws Exception {
        BackendServer server = BackendServer.start(BackendServer.DEFAULT_PORT);
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent intent = context.getPackageManager().getLeanbackLaunchIntentForPackage(context.getPackageName());
            if (intent == null) intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            assertNotNull("no LAUNCHER / LEANBACK_LAUNCHER activity in the manifest", intent);
            System.out.println("[LaunchApp] stand-in at " + server.url() + ", starting " + intent.getComponent().flattenToShortString());
            long millis = 1000 * Long.getLong("run.seconds", 8);
            while (intent != null) {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
                intent = null;
                // Let the screen work (network on Rx io threads, video, timers) until it starts another.
                for (long t = 0; t < millis && intent == null; t += 100) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(20);
                    intent = shadowOf(activity).getNextStartedActivity();
                }
                System.out.println("[LaunchApp] screen: " + cls.getName());
                dump(activity.getWindow().getDecorView());
            }
            System.out.println("[LaunchApp] finished");
        } finally {
            server.stop();
        }
    }

    private static void dump(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("[LaunchApp]   \"" + ((TextView) v).getText() + "\"");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i));
        }
    }
}
