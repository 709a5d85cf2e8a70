package app.ui;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Scales sizes given for a 1920x1080 screen to the current display.
 */
public final class ScreenScaler {
    private static ScreenScaler instance;

    public final int screenWidth;
    public final int screenHeight;

    private ScreenScaler(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
        screenHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static synchronized ScreenScaler getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenScaler(context.getApplicationContext());
        }
        return instance;
    }

    public int scaleWidth(int value) {
        return Math.round(value * screenWidth / 1920f);
    }

    public int scaleHeight(int value) {
        return Math.round(value * screenHeight / 1080f);
    }
}
