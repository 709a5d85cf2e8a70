package app.handlers;

import com.melverio.MainActivity;

import app.home.BannerAdapter;
import com.melverio.model.Banner;

/**
 * SettingsListener implementation for MainActivity.
 */
public final class SettingsExitListener implements BannerAdapter.BannerClickListener {
    /**
     * Banner clicks of MainActivity's banner grid go to its onBannerClick.
     */
    public final MainActivity activity;

    public SettingsExitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBannerClick(Banner banner) {
        activity.onBannerClick(banner);
    }
}
