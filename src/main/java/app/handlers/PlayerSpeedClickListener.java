/*
 * Handles two player buttons by mode: mode 0 lowers playback speed in 0.25 steps when a player
 * exists, and any other mode toggles play/pause.
 */
package app.handlers;

import android.view.View;

import com.melverio.PlayerActivity;

import java.net.CookieManager;

public final class PlayerSpeedClickListener implements View.OnClickListener {

    // 0 lowers the playback speed, anything else toggles play/pause
    public final int mode;
    public final PlayerActivity activity;
    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                if (activity.player != null) {
                    float f = activity.playbackSpeed;
                    // Speed never drops below 0.25, and at exactly 0.25 the click does nothing.
                    // For example, 1.0 becomes 0.75 and 0.3 becomes 0.25, and each new value is
                    // applied through updatePlaybackSpeed.
                    if (f > 0.25f) {
                        activity.playbackSpeed = Math.max(f - 0.25f, 0.25f);
                        activity.updatePlaybackSpeed();
                        return;
                    }
                    return;
                }
                return;
            default:
                PlayerActivity playerActivity = activity;
                CookieManager cookieManager = PlayerActivity.cookieManager;
                playerActivity.togglePlayPause();
                return;
        }
    }

    public PlayerSpeedClickListener(PlayerActivity playerActivity, int mode) {
        this.mode = mode;
        this.activity = playerActivity;
    }
}
