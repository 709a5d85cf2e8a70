package com.melverio;

import android.os.Handler;

/**
 * Tarea de arranque de MainActivity: expande el sidebar, revisa y muestra la pestaña home,
 * programa reintentos escalonados y a los 1,5 s libera los flags de foco. Si algo falla,
 * los libera enseguida.
 */
public final class StartupRunnable implements Runnable {

    public final MainActivity activity;

    public StartupRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity a = activity;
        try {
            boolean sidebarExpanded = a.sidebarExpanded;
            a.expandSidebar();

            MainActivity.selectHomeTab(a);
            MainActivity.showHomeTab(a);

            // Reintentos para garantizar que el foco se establezca después de que el layout se renderice.
            MainActivity.scheduleFocusRetry(a, 100);
            MainActivity.scheduleFocusRetry(a, 300);
            MainActivity.scheduleFocusRetry(a, 500);
            MainActivity.scheduleFocusRetry(a, 800);

            // After 1.5 s, later than the last retry at 800 ms, the focus flags are cleared so
            // search focus stops being blocked.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    StartupRunnable.this.activity.blockSearchFocus = false;
                    StartupRunnable.this.activity.focusGuard = false;
                }
            }, 1500);
        } catch (Exception e) {
            e.getMessage();
            // On any failure the flags are cleared at once, so focus is never left blocked.
            a.blockSearchFocus = false;
            a.focusGuard = false;
        }
    }
}
