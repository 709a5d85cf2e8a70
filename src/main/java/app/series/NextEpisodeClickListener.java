/*
 * Handles two player buttons chosen by the constructor's int: mode 0 opens the subtitle style
 * dialog, and any other value advances to the next episode in the activity's list. Advancing first
 * saves the current episode's progress and tears down the player. It then points the activity's
 * url, id and uri at the next entry, reports the view, and loads or stores that entry's record.
 * Last, it rebuilds the player with the entry's subtitles. The activity fields written here are
 * the state that the progress task and the other listeners read.
 */
package app.series;

import android.net.Uri;
import android.view.View;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ext.opus.ItemClickCallbackAdapter;
import com.melverio.data.service.ApiSyncRequest;
import com.melverio.model.Episode;
import com.melverio.series.EpisodePlayerActivity;

import app.subtitle.SubtitleStyleDialog;

import java.net.CookieManager;
import java.util.ArrayList;

public final class NextEpisodeClickListener implements View.OnClickListener {
    public final int mode;
    public final EpisodePlayerActivity activity;

    public NextEpisodeClickListener(EpisodePlayerActivity episodePlayerActivity, int i) {
        this.mode = i;
        this.activity = episodePlayerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                CookieManager cookieManager = EpisodePlayerActivity.cookieManager;
                this.activity.getClass();
                SubtitleStyleDialog subtitleStyleDialog = new SubtitleStyleDialog();
                EpisodePlayerActivity episodePlayerActivity = this.activity;
                // A fresh dialog is made on each click, and its styleListener is set before show,
                // so it is in place once the dialog is displayed under the subtitle_customization
                // tag.
                subtitleStyleDialog.styleListener = new ItemClickCallbackAdapter(episodePlayerActivity, 6);
                subtitleStyleDialog.show(episodePlayerActivity.getSupportFragmentManager(), "subtitle_customization");
                return;
            default:
                // Nothing happens when there is no list or the current entry is the last one. For
                // example, with 5 episodes position 3 can still advance, but position 4 cannot.
                if (this.activity.episodes != null && this.activity.episodePosition < this.activity.episodes.size() - 1) {
                    if (this.activity.player != null) {
                        long currentPosition = this.activity.player.getCurrentPosition();
                        long duration = this.activity.player.getContentDuration();
                        // The duration > 0 check avoids dividing by zero or by the negative value
                        // ExoPlayer reports for an unknown length, and in that case no progress is
                        // saved.
                        if (this.activity.currentEpisode != null && duration > 0) {
                            // The watched share is a whole percent: 600000 ms of 2400000 ms gives
                            // 25. The clamp keeps the result between 0 and 100 even if the
                            // position runs past the duration.
                            int percentage = (int) ((((double) currentPosition) / ((double) duration)) * 100);
                            percentage = Math.max(0, Math.min(100, percentage));
                            this.activity.currentEpisode.setDurationViewed(currentPosition);
                            this.activity.currentEpisode.setTotalDuration(duration);
                            // Watch time is stored in whole seconds, while durationViewed and
                            // totalDuration stay in milliseconds.
                            this.activity.currentEpisode.setWatchTime(currentPosition / 1000);
                            this.activity.currentEpisode.setPercentage(percentage);
                            this.activity.episodeRepository.updateEpisode(this.activity.currentEpisode);
                        }
                        // The old player is stopped, released and the field cleared, so initPlayer
                        // below starts from a null reference rather than a released player.
                        this.activity.player.stop();
                        this.activity.player.release();
                        this.activity.player = null;
                    }

                    // The index is advanced first, and every list read below uses the new
                    // position.
                    this.activity.episodePosition++;
                    this.activity.episodeUrl = this.activity.episodes.get(this.activity.episodePosition).getUrl();
                    this.activity.episodeId = this.activity.episodes.get(this.activity.episodePosition).getId();
                    this.activity.episodeUri = Uri.parse(this.activity.episodeUrl);
                    // Speed goes back to 1x for the new episode, and the label is refreshed to
                    // match.
                    this.activity.playbackSpeed = 1f;
                    this.activity.updateSpeedLabel();
                    // A failure while reporting the view is swallowed, so it cannot stop the
                    // episode switch.
                    try {
                        new ApiSyncRequest(this.activity).trackEpisodeView(this.activity.episodeId);
                    } catch (Exception e) {
                        e.getMessage();
                    }

                    Episode toPlay = this.activity.episodes.get(this.activity.episodePosition);
                    // If a record with the new id is stored, it is kept but takes its viewed
                    // duration, watch time, percentage and subtitles from the list entry. If none
                    // is stored, the list entry is inserted and used as it is.
                    Episode episode = this.activity.episodeRepository.getEpisode(this.activity.episodeId);
                    if (episode == null) {
                        this.activity.episodeRepository.insertEpisode(toPlay);
                        episode = toPlay;
                    } else {
                        episode.setDurationViewed(toPlay.getDurationViewed());
                        episode.setWatchTime(toPlay.getWatchTime());
                        episode.setPercentage(toPlay.getPercentage());
                        episode.setSubtitles(toPlay.getSubtitles());
                    }
                    this.activity.currentEpisode = episode;

                    // The activity always gets its own ArrayList, empty when the entry has no
                    // subtitles, so prepareWithSubtitles never receives null.
                    toPlay = this.activity.episodes.get(this.activity.episodePosition);
                    if (toPlay == null || toPlay.getSubtitles() == null || toPlay.getSubtitles().isEmpty()) {
                        this.activity.subtitles = new ArrayList<>();
                    } else {
                        this.activity.subtitles = new ArrayList<>(toPlay.getSubtitles());
                    }
                    this.activity.refreshEpisodeInfo();
                    // Clearing both skip-intro flags and hiding the container lets the progress
                    // task show the prompt again for the new episode.
                    this.activity.resumeShown = false;
                    this.activity.nextShown = false;
                    if (this.activity.skipIntroContainer != null) {
                        this.activity.skipIntroContainer.setVisibility(View.GONE);
                    }
                    this.activity.paused = false;
                    // An unset window index means no saved position, so SubtitleSelectionListener
                    // skips its seek after this switch.
                    this.activity.windowIndex = C.INDEX_UNSET;
                    this.activity.resumePosition = C.TIME_UNSET;
                    // initPlayer has to run before prepareWithSubtitles, because the player field
                    // was cleared above.
                    this.activity.initPlayer();
                    this.activity.prepareWithSubtitles(this.activity.subtitles);

                    if (this.activity.nextEpisodeButton != null) {
                        this.activity.nextEpisodeButton.setVisibility(View.GONE);
                    }
                }
                return;
        }
    }
}
