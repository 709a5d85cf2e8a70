package app.layout;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.pm.PackageManager;

/**
 * Device type and grid sizes: TVs get wider grids and larger text than tablets and phones.
 */
public final class DeviceLayoutHelper {

    public static boolean isTvDevice(Context context) {
        if (context == null) {
            return true;
        }
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION)
                || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    public static boolean isTablet(Context context) {
        return !isTvDevice(context);
    }

    /** Columns of the movie and series grids. */
    public static int getColumnCount(Context context) {
        return isTvDevice(context) ? 6 : 4;
    }

    /** Columns of the wide (16:9) kids cards. */
    public static int getKidsColumnCount(Context context) {
        return isTvDevice(context) ? 4 : 3;
    }

    /** Columns beside the side category list of the legacy content screens. */
    public static int getLegacyColumnCount(Context context) {
        return isTvDevice(context) ? 5 : 3;
    }

    /** Card width in dp, so that a row of getColumnCount cards fills the content width. */
    public static int getCardWidthDp(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return Math.max(100, (int) (configuration.screenWidthDp * 0.8f / getColumnCount(context)) - 16);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Screen width in dp. */
    public static int screenWidth(Context context) {
        return context.getResources().getConfiguration().screenWidthDp;
    }

    /** Phone-sized screens (under 600dp wide). */
    public static boolean isSmallScreen(Context context) {
        return screenWidth(context) < 600;
    }
}
