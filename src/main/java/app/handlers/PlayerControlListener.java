/*
 * Handles clicks on two player controls, picked by the variant given at construction. Variant 0
 * raises the activity's playback speed and asks it to apply the new value. Any other value opens a
 * SubtitleDialog that lists the activity's subtitles and reports choices to a
 * SubtitleSelectListener.
 */
package app.handlers;

import android.view.View;

import com.melverio.PlayerActivity;
import com.melverio.model.Subtitle;

import app.subtitle.SubtitleDialog;

import java.util.List;

public final class PlayerControlListener implements View.OnClickListener {

    public final int variant;
    public final PlayerActivity activity;

    public PlayerControlListener(PlayerActivity playerActivity, int i) {
        this.variant = i;
        this.activity = playerActivity;
    }

    @Override
    public final void onClick(View view) {
        int variant = this.variant;
        PlayerActivity playerActivity = this.activity;
        switch (variant) {
            case 0:
                if (playerActivity.player != null) {
                    float f = playerActivity.playbackSpeed;
                    // Speed rises in steps of 0.25 up to a cap of 2.0. From 1.0 one click gives
                    // 1.25, and from 1.9 it gives 2.0 rather than 2.15; at 2.0 the click does
                    // nothing.
                    if (f < 2.0f) {
                        playerActivity.playbackSpeed = Math.min(f + 0.25f, 2.0f);
                        playerActivity.updatePlaybackSpeed();
                    }
                }
                break;
            default:
                List<Subtitle> list = playerActivity.subtitles;
                if (list != null && list.size() > 0) {
                    SubtitleDialog subtitleDialog = new SubtitleDialog();
                    subtitleDialog.listener = new SubtitleSelectListener(playerActivity);
                    subtitleDialog.subtitles = playerActivity.subtitles;
                    subtitleDialog.show(playerActivity.getSupportFragmentManager(), "fragment_subtitle");
                }
                break;
        }
    }
}
