package app.handlers;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.TracksInfo;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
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

    /**
     * Only STATE_READY (3) and STATE_ENDED (4) are acted on; STATE_IDLE (1) and STATE_BUFFERING
     * (2) change nothing here.
     */
    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        switch (playbackState) {
            case 3: // STATE_READY
                // Skipping becomes possible at the first READY, and nothing in this listener sets
                // it back to false.
                activity.skipEnabled = true;
                break;
            case 4: // STATE_ENDED
                // A normal end sets the same playbackFailed flag as an error, so both paths reach
                // proceedWhenReady in the same state.
                activity.playbackFailed = true;
                activity.proceedWhenReady();
                break;
        }
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes attributes) {
        com.google.android.exoplayer2.j0_2.a(this, attributes);
    }

    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {
        com.google.android.exoplayer2.j0_2.b(this, audioSessionId);
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands commands) {
        com.google.android.exoplayer2.j0_2.c(this, commands);
    }

    @Override
    public final void onCues(List<com.google.android.exoplayer2.text.Cue> cues) {
        com.google.android.exoplayer2.j0_2.d(this, cues);
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo info) {
        com.google.android.exoplayer2.j0_2.e(this, info);
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
        com.google.android.exoplayer2.j0_2.f(this, volume, muted);
    }

    /**
     * onEvents gets the same changes again as one batch; it is left to the default so no state is
     * handled twice.
     */
    @Override
    public final void onEvents(Player player, Player.Events events) {
        com.google.android.exoplayer2.j0_2.g(this, player, events);
    }

    @Override
    public final void onIsLoadingChanged(boolean isLoading) {
        com.google.android.exoplayer2.j0_2.h(this, isLoading);
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        com.google.android.exoplayer2.j0_2.i(this, isPlaying);
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
        com.google.android.exoplayer2.i0_2.e(this, isLoading);
    }

    @Override
    public final void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        com.google.android.exoplayer2.i0_2.f(this, maxSeekToPreviousPositionMs);
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
        com.google.android.exoplayer2.j0_2.j(this, mediaItem, reason);
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata meta) {
        com.google.android.exoplayer2.j0_2.k(this, meta);
    }

    @Override
    public final void onMetadata(Metadata metadata) {
        com.google.android.exoplayer2.j0_2.l(this, metadata);
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        com.google.android.exoplayer2.j0_2.m(this, playWhenReady, reason);
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters params) {
        com.google.android.exoplayer2.j0_2.n(this, params);
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int reason) {
        com.google.android.exoplayer2.j0_2.p(this, reason);
    }

    /**
     * Any playback error takes the same route as the end of the video, setting playbackFailed
     * before proceedWhenReady.
     */
    @Override
    public final void onPlayerError(PlaybackException error) {
        if (error != null) {
            error.getMessage();
        }
        // The flag is set before the call so that proceedWhenReady already sees it.
        activity.playbackFailed = true;
        activity.proceedWhenReady();
    }

    /**
     * onPlayerErrorChanged is also called with null when an error clears; only onPlayerError above
     * drives the failure path.
     */
    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
        com.google.android.exoplayer2.j0_2.r(this, error);
    }

    /**
     * This callback carries the same state codes as onPlaybackStateChanged. It is left to the
     * default so READY and ENDED are handled in one place only.
     */
    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        com.google.android.exoplayer2.i0_2.o(this, playWhenReady, playbackState);
    }

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata meta) {
        com.google.android.exoplayer2.j0_2.s(this, meta);
    }

    @Override
    public final void onPositionDiscontinuity(int reason) {
        com.google.android.exoplayer2.i0_2.q(this, reason);
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPos, Player.PositionInfo newPos, int reason) {
        com.google.android.exoplayer2.j0_2.t(this, oldPos, newPos, reason);
    }

    @Override
    public final void onRenderedFirstFrame() {
        com.google.android.exoplayer2.j0_2.u(this);
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
        com.google.android.exoplayer2.j0_2.v(this, repeatMode);
    }

    @Override
    public final void onSeekBackIncrementChanged(long ms) {
        com.google.android.exoplayer2.j0_2.w(this, ms);
    }

    @Override
    public final void onSeekForwardIncrementChanged(long ms) {
        com.google.android.exoplayer2.j0_2.x(this, ms);
    }

    @Override
    public final void onSeekProcessed() {
        com.google.android.exoplayer2.i0_2.v(this);
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        com.google.android.exoplayer2.j0_2.y(this, shuffleModeEnabled);
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean enabled) {
        com.google.android.exoplayer2.j0_2.z(this, enabled);
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
        com.google.android.exoplayer2.j0_2.A(this, width, height);
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
        com.google.android.exoplayer2.j0_2.B(this, timeline, reason);
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters params) {
        com.google.android.exoplayer2.i0_2.y(this, params);
    }

    @Override
    public final void onTracksChanged(TrackGroupArray groups, TrackSelectionArray array) {
        com.google.android.exoplayer2.i0_2.z(this, groups, array);
    }

    @Override
    public final void onTracksInfoChanged(TracksInfo tracksInfo) {
        com.google.android.exoplayer2.j0_2.C(this, tracksInfo);
    }

    @Override
    public final void onVideoSizeChanged(VideoSize size) {
        int w = size.width;
    }

    @Override
    public final void onVolumeChanged(float volume) {
        com.google.android.exoplayer2.j0_2.E(this, volume);
    }
}
