/*
 * Connects the intro video's ExoPlayer to IntroVideoActivity. The ready state sets
 * canNavigateOnKeyPress; the ended state or any player error sets videoFinished and calls
 * proceedWhenReady, the same method the check-code consumer calls after storing its API result.
 * Every other Player.Listener callback has an empty body, so those events leave the activity
 * unchanged.
 */
package app.handlers;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;
import com.melverio.IntroVideoActivity;

import java.util.List;

/**
 * Player listener for the intro video: marks readiness, and proceeds when playback ends or fails.
 * All other callbacks forward to the listener's default implementations.
 */
public final class IntroVideoPlayerListener implements Player.Listener {
    public final IntroVideoActivity activity;

    public IntroVideoPlayerListener(IntroVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        // Other states, such as idle and buffering, change nothing.
        switch (playbackState) {
            case 3: // STATE_READY
                // Only ever set to true here, so a later rebuffer does not turn key navigation
                // back off.
                activity.canNavigateOnKeyPress = true;
                break;
            case 4: // STATE_ENDED
                // A normal end sets the same videoFinished flag as an error, so both paths reach
                // proceedWhenReady in the same state.
                activity.videoFinished = true;
                activity.proceedWhenReady();
                break;
        }
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes attributes) {
    }

    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands commands) {
    }

    @Override
    public final void onCues(List<com.google.android.exoplayer2.text.Cue> cues) {
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo info) {
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    @Override
    public final void onEvents(Player player, Player.Events events) {
    }

    @Override
    public final void onIsLoadingChanged(boolean isLoading) {
    }

    /**
     * Pausing or resuming playback does not touch any activity flag.
     */
    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public final void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata meta) {
    }

    @Override
    public final void onMetadata(Metadata metadata) {
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters params) {
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int reason) {
    }

    /**
     * Any playback error takes the same route as the end of the video, setting videoFinished
     * before proceedWhenReady.
     */
    @Override
    public final void onPlayerError(PlaybackException error) {
        if (error != null) {
            error.getMessage();
        }
        activity.videoFinished = true;
        activity.proceedWhenReady();
    }

    /**
     * Also receives null when an error clears; being empty, clearing an error does not reset
     * videoFinished.
     */
    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
    }

    /**
     * Left empty so the end of playback is acted on only in onPlaybackStateChanged, not a second
     * time through this older callback.
     */
    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata meta) {
    }

    @Override
    public final void onPositionDiscontinuity(int reason) {
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPos, Player.PositionInfo newPos, int reason) {
    }

    /**
     * Readiness for key navigation comes only from the ready state, not from the first rendered
     * frame.
     */
    @Override
    public final void onRenderedFirstFrame() {
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public final void onSeekBackIncrementChanged(long ms) {
    }

    @Override
    public final void onSeekForwardIncrementChanged(long ms) {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean enabled) {
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters params) {
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
    }

    @Override
    public final void onVideoSizeChanged(VideoSize size) {
        int w = size.width;
    }

    @Override
    public final void onVolumeChanged(float volume) {
    }
}
