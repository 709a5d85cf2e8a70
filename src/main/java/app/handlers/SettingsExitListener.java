package app.handlers;

import com.melverio.MainActivity;

import app.banner.BannerAdapter;

/**
 * SettingsListener implementation for MainActivity.
 */
public final class SettingsExitListener implements BannerAdapter.SettingsListener {
    /**
     * This class only holds the activity reference and overrides no listener methods.
     */
    public final MainActivity activity;

    public SettingsExitListener(MainActivity activity) {
        this.activity = activity;
    }
}
