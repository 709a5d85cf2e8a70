/*
 * Marks the chosen subtitle index as selected, rebuilds the player, and restarts the media with
 * that subtitle or with none. A saved window and position are restored if present.
 */
package app.handlers;


import com.melverio.PlayerActivity;
import com.melverio.model.Subtitle;

public final class SubtitleSelectListener implements app.subtitle.SubtitleSelectListener {
    public final PlayerActivity activity;

    public SubtitleSelectListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public final void onSubtitleSelected(Subtitle subtitle, int i) {
        // Only the entry at index i ends up selected; an index out of range leaves every entry
        // unselected.
        for (int i2 = 0; i2 < this.activity.subtitles.size(); i2++) {
            if (i2 == i) {
                ((Subtitle) this.activity.subtitles.get(i2)).setSelected(true);
            } else {
                ((Subtitle) this.activity.subtitles.get(i2)).setSelected(false);
            }
        }
        // Release comes before initialize, so a fresh player exists before the media source is
        // set.
        this.activity.releasePlayer();
        this.activity.initializePlayer();
        // The entry named "Off" builds the media source with a null subtitle.
        if (!subtitle.getName().equals("Off")) {
            this.activity.mediaSource = this.activity.buildMediaSource(subtitle);
        } else {
            this.activity.mediaSource = this.activity.buildMediaSource(null);
        }
        // Resume from the saved position when there is one
        boolean z = this.activity.windowIndex != -1;
        if (z) {
            this.activity.player.seekTo(this.activity.windowIndex, this.activity.positionMs);
        }
        // The second argument is the reset flag: with a saved window the earlier seek is kept,
        // otherwise playback starts from the default position.
        this.activity.player.setMediaSource(this.activity.mediaSource, !z);
        this.activity.player.prepare();
    }
}
