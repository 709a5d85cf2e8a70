/*
 * Applies a subtitle choice from the picker. It marks the chosen entry as selected and clears all
 * the others, then rebuilds the player and prepares it with a media source for that subtitle, or
 * with no subtitle when the choice is named Off. The position is an index into the activity's
 * subtitles list.
 */
package app.series;

import com.google.android.exoplayer2.C;
import com.melverio.model.Subtitle;
import com.melverio.series.EpisodePlayerActivity;

import app.subtitle.SubtitleSelectListener;

public final class SubtitleSelectionListener implements SubtitleSelectListener {
    public final EpisodePlayerActivity activity;

    public SubtitleSelectionListener(EpisodePlayerActivity episodePlayerActivity) {
        this.activity = episodePlayerActivity;
    }

    @Override // app.subtitle.SubtitleSelectListener
    public final void onSubtitleSelected(final Subtitle subtitle, int position) {
        EpisodePlayerActivity episodePlayerActivity = this.activity;
        // When the position is in range exactly one entry ends up selected, and an out-of-range
        // position clears them all.
        for (int i = 0; i < episodePlayerActivity.subtitles.size(); i++) {
            if (i == position) {
                episodePlayerActivity.subtitles.get(i).setSelected(true);
            } else {
                episodePlayerActivity.subtitles.get(i).setSelected(false);
            }
        }

        // Release player and reinitialize it
        episodePlayerActivity.releasePlayer();
        // The player is released and rebuilt before the source is built, because the source is set
        // on the new player below.
        episodePlayerActivity.initPlayer();

        // Build media source for the selected subtitle
        if (!subtitle.getName().equals("Off")) {
            // The name must be non-null, and a subtitle named Off builds the source with null
            // instead.
            episodePlayerActivity.mediaSource = episodePlayerActivity.buildMediaSource(subtitle);
        } else {
            // No subtitle
            episodePlayerActivity.mediaSource = episodePlayerActivity.buildMediaSource(null);
        }

        // Set media source to player and restore position
        boolean haveResumePosition = episodePlayerActivity.windowIndex != C.INDEX_UNSET;
        // The seek runs only when a window index was saved, and after an episode switch both
        // values are unset, so no seek happens.
        if (haveResumePosition) {
            episodePlayerActivity.player.seekTo(episodePlayerActivity.windowIndex, episodePlayerActivity.resumePosition);
        }
        // Passing false as resetPosition keeps the position set by the seek above instead of
        // resetting it.
        episodePlayerActivity.player.setMediaSource(episodePlayerActivity.mediaSource, false);
        episodePlayerActivity.player.prepare();
    }
}
