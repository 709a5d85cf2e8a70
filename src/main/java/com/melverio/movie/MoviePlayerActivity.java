/*
 * Plays one movie as an HLS stream, with a WebVTT subtitle track that can be toggled on and off.
 * onCreate reads the stream URL and movie id from the intent, builds the subtitle URI from the API
 * base string, and looks up the stored Movie record. Each onStart builds a new ExoPlayer, merges
 * stream and subtitles, starts playback and seeks to the saved position. onStop writes the current
 * position back to the record and releases the player. A single reload without subtitles is
 * attempted after a playback error, and remote keys handle play/pause and 10-second jumps.
 */
package com.melverio.movie;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.MimeTypes;
import com.melverio.R;
import com.melverio.data.observable.MovieViewModel;
import com.melverio.model.Movie;

/**
 * MoviePlayerActivity
 * This activity is for the ExoPlayer plugin view.
 */
public class MoviePlayerActivity extends AppCompatActivity implements Player.Listener,
        PlayerControlView.VisibilityListener{
    private final String TAG = "showtv";
    /**
     * Set once in onCreate and reused by every onStart, so a restarted activity plays the same
     * stream.
     */
    private Uri movieUri, subtitleUri;
    private ExoPlayer player;
    private PlayerView playerView;
    /**
     * The HLS stream without subtitles; it is kept so the subtitle toggle and the error retry can
     * reload it alone.
     */
    private MediaSource mediaSource;
    private String subtitleUrl, movieUrl, movieId;
    /**
     * isSubtitleWorking is true while subtitles are loaded and decides what the next toggle does;
     * isPaused tracks the play/pause key state.
     */
    private boolean isSubtitleWorking = true, isPaused;
    /**
     * Limits error recovery to one reload until the player reaches STATE_READY again.
     */
    private boolean retriedAfterError;
    private ImageButton subtitleButton;
    private DataSource.Factory factory;
    private Movie localMovie;
    private MovieViewModel viewModel;

    public MoviePlayerActivity() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_player);
        playerView = findViewById(R.id.player_view);
        subtitleButton = findViewById(R.id.exo_display_subtitle);
        isPaused = false;
        // Get the Movie and subtitle url and id
        subtitleUrl = getIntent().getExtras().getString("movie_subtitle");
        movieUrl = getIntent().getExtras().getString("movie_url");
        movieId = getIntent().getExtras().getString("movie_id");

        // Set the display Subtitle button click listener.
        subtitleButton.setOnClickListener(view -> displaySubtitle(isSubtitleWorking));

        Log.i(TAG, "SubtitleUrl: "+ subtitleUrl);
        movieUri = Uri.parse(movieUrl);
        // The subtitle address is the api_link string followed by movie/id/<id>/subtitle-vtt.
        subtitleUri = Uri.parse(getString(R.string.api_link) + "movie/id/" + movieId
                + "/subtitle-vtt");
        Log.i(TAG, subtitleUri.toString());
        viewModel = new MovieViewModel(this);

       // movieId must be a numeric string, or Integer.valueOf throws NumberFormatException; a null
       // result means no position is saved or restored.
       localMovie =  viewModel.getMovieFromDatabase(Integer.valueOf(movieId));

       if (localMovie == null) {
           Log.i(TAG, String.format("Movie %s not found", movieId));
       }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new player is built on every start because onStop releases the previous one and sets
        // the field to null.
        factory = new DefaultHttpDataSource.Factory();
        mediaSource  = new HlsMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(movieUri));
        DefaultTrackSelector.Parameters trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder(this).build();
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this, trackSelectionFactory);
        trackSelector.setParameters(trackSelectorParameters);
        player = new ExoPlayer.Builder(this)
                .setTrackSelector(trackSelector)
                .build();
        // Each new player gets its own single error retry.
        retriedAfterError = false;

        playerView.setPlayer(player);
        playerView.setControllerVisibilityListener((PlayerControlView.VisibilityListener) this);

        // The subtitle track is declared as WebVTT in Arabic; C.TIME_UNSET leaves its duration
        // unknown.
        MediaItem.SubtitleConfiguration subtitle = new MediaItem.SubtitleConfiguration.Builder(subtitleUri)
                .setMimeType(Assertions.checkNotNull(MimeTypes.TEXT_VTT, "subtitle_mime_type is required if subtitle_uri is set."))
                .setLanguage("ar")
                .build();
        MediaSource subtitleSource = new SingleSampleMediaSource.Factory(factory)
                .createMediaSource(subtitle, C.TIME_UNSET);

        // Merging plays the stream and the subtitle sample side by side, so subtitles are on at
        // start, matching isSubtitleWorking's initial true.
        MergingMediaSource  mergingMediaSource = new MergingMediaSource(mediaSource, subtitleSource);
        // Errors go to PlayerEventListener and state changes go to this activity's
        // onPlaybackStateChanged.
        player.addListener(new MoviePlayerActivity.PlayerEventListener());
        player.addListener(this);
        loadPlayer(mergingMediaSource);
        // Seeks to the saved position once the media is set, so the reset on load does not undo it.
        seekToDurationViewed();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * A true state reloads the bare stream, turning subtitles off; a false state reloads the
     * merged source, turning them on. Either way playback resumes where it was, and the flag flips
     * so the next click does the opposite.
     */
    private void displaySubtitle(boolean state) {
            MediaItem.SubtitleConfiguration subtitle = new MediaItem.SubtitleConfiguration
                    .Builder(subtitleUri)
                    .setMimeType(Assertions
                            .checkNotNull(MimeTypes.TEXT_VTT, "subtitle_mime_type is required " +
                                    "if subtitle_uri is set."))
                    .setLanguage("ar")
                    .build();
            MediaSource subtitleSource = new SingleSampleMediaSource
                    .Factory(factory)
                    .createMediaSource(subtitle, C.TIME_UNSET);
            // The position is read before the reload because setting a new source resets playback.
            long movieResumePosition = player.getCurrentPosition();
            MergingMediaSource mergingMediaSource = createMergedSource(mediaSource,
                    subtitleSource);
            if (state) {
                // mediaSource is typed MediaSource, so this picks the overload that passes the
                // start position to setMediaSource.
                loadPlayer(mediaSource, movieResumePosition);
            } else {
                // A MergingMediaSource argument picks the overload that seeks after prepare.
                loadPlayer(mergingMediaSource, movieResumePosition);
            }
            if (playerView.getSubtitleView() != null) {
                playerView.getSubtitleView().setViewType(SubtitleView.VIEW_TYPE_CANVAS);
            }
            isSubtitleWorking = !state;

    }

    private MergingMediaSource createMergedSource(MediaSource source, MediaSource sub) {
        return new MergingMediaSource(source, sub);
    }

    /**
     * setMediaSource resets the position to the start, so any resume seek must come after this
     * call.
     */
    private void loadPlayer(MergingMediaSource mediaSource) {
        player.setMediaSource(mediaSource);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    private void loadPlayer(MediaSource ignoreSubMergedSource, long seekTo) {
        player.setMediaSource(ignoreSubMergedSource, seekTo);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    private void loadPlayer(MergingMediaSource mediaSource, long resumeSeekTo) {
        player.setMediaSource(mediaSource);
        player.prepare();
        player.seekTo(resumeSeekTo);
        player.setPlayWhenReady(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the position in milliseconds to the stored record, which seekToDurationViewed
        // reads on the next onStart.
        if (localMovie != null && player != null) {
            localMovie.setDurationViewed(player.getCurrentPosition());
            viewModel.update(localMovie);
        } else {
            Log.i(TAG, "LocalMovie or player is null");
        }

        if (playerView != null) {
            playerView.setPlayer(null);
        }

        // Releasing and clearing the player frees its resources; onStart builds a new one.
        if (player != null) {
            player.release();
            player = null;
        }

    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == ExoPlayer.STATE_READY) {
            // Reaching ready clears the retry flag, so a later error can trigger another reload.
            retriedAfterError = false;
        }
        // The controller is shown only once playback ends and is hidden in every other state.
        if (state == ExoPlayer.STATE_ENDED) {
            playerView.showController();
        } else {
            playerView.hideController();
        }
    }


    /**
     * Registered on each new player in onStart, alongside the activity's own listener.
     */
    private class PlayerEventListener implements Player.Listener {
        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            // On a playback error, reloads the main stream without subtitles from the current
            // position, once until playback is ready again. The cast selects the MediaSource overload.
            if (retriedAfterError) {
                Log.i(TAG, "Playback failed again after reload");
                return;
            }
            retriedAfterError = true;
            loadPlayer((MediaSource) mediaSource, player.getCurrentPosition());
        }
    }
    /**
     * Exceptions from seeking are caught and reported with a toast instead of stopping the
     * activity.
     */
    private void seekToDurationViewed() {
        if (localMovie != null) {
            try {
                 player.seekTo(localMovie.getDurationViewed());
            } catch (Exception e) {
                Log.i(TAG, "Failed to seek to last viewed position");
                Log.i(TAG, String.valueOf(localMovie.getDurationViewed()));
                Toast.makeText(this, "Failed to seek to position", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.d(TAG, "showtv onKeyUp: " + String.valueOf(keyCode));
        // The position is read once and shared by both seek keys.
        long playerPosition = player.getCurrentPosition();
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                // isPaused starts false, so the first press calls setPlayWhenReady(false) to
                // pause, and the next press resumes.
                player.setPlayWhenReady(isPaused);
                isPaused = !isPaused;
                break;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                // Positions are in milliseconds, so 10000 jumps 10 seconds forward; rewind below
                // subtracts the same amount.
                player.seekTo(playerPosition + 10000);
                break;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                player.seekTo(playerPosition - 10000);
                break;
            default:
                // Other keys go to the default handling and are not reported as consumed.
                return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    @Override
    public void onVisibilityChange(int i) {
        // Keeps the controller in step with the visibility reported to this listener.
        if (i == View.VISIBLE) {
            playerView.showController();
        } else {
            playerView.hideController();
        }
    }
}
