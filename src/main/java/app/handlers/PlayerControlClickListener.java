package app.handlers;

import android.view.View;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.melverio.PlayerActivity;

public final class PlayerControlClickListener implements View.OnClickListener {

    // 0 skips forward 30 seconds, anything else toggles the fit mode
    public final int mode;
    public final PlayerActivity activity;
    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                PlayerActivity playerActivity = activity;
                Player player = playerActivity.player;
                // Without a player the press does nothing.
                if (player != null) {
                    // Clamped to the duration, when known, so a skip near the end stops there. For
                    // example, at 290 s of 300 s it seeks to 300 s, not 320 s.
                    long duration = playerActivity.player.getDuration();
                    playerActivity.player.seekTo(duration == C.TIME_UNSET ? player.getCurrentPosition() + 30000 : Math.min(player.getCurrentPosition() + 30000, duration));
                    return;
                }
                return;
            default:
                PlayerActivity playerActivity2 = activity;
                playerActivity2.fitToScreen = !playerActivity2.fitToScreen;
                playerActivity2.updateResizeMode();
                // Saved to private preferences (mode 0) under fit_mode, after the view has been
                // updated.
                playerActivity2.getSharedPreferences("player_prefs", 0).edit().putBoolean("fit_mode", playerActivity2.fitToScreen).apply();
                break;
        }
    }

    public PlayerControlClickListener(PlayerActivity playerActivity, int mode) {
        this.mode = mode;
        this.activity = playerActivity;
    }
}
