/*
 * Plays one episode of a series, taken from a list passed in the launching intent, with ExoPlayer,
 * and keeps the viewer's progress both in a local repository and on the backend. onCreate reads
 * the list and merges the chosen entry with any stored row into currentEpisode, then binds
 * controls and listeners. onStart, or onResume on API 23 and below, builds the player with
 * initPlayer and loads the stream, plus one optional WebVTT track, through prepareWithSubtitles.
 * onPause, onStop and onBackPressed write progress and release or stop the player, while
 * progressTicker writes it every 60 seconds during playback and savePlayback sends it to the
 * server. A ChannelPoller is started once playback is ready, and the poll callbacks show a moving
 * watermark, end playback, or replace the player with a block image. The next-episode button keeps
 * the current player and swaps in the following list entry's source.
 */
package com.melverio.series;

import app.subtitle.SubtitleStyleDialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import app.series.ControlsKeyListener;
import app.series.FocusKeyListener;
import app.series.FocusNavKeyListener;
import app.series.NavKeyListener;
import app.series.NextEpisodeClickListener;
import app.series.PlaybackProgressTask;
import app.series.PlaybackProgressTicker;
import app.series.PlayerClickListener;
import app.series.ProgressSeekBarListener;
import app.series.SeekKeyListener;
import app.series.SpeedDownListener;
import app.series.SpeedUpSubtitleListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.offline.DispatchRunnable;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.melverio.BaseActivity;
import com.melverio.R;
import com.melverio.ShowTvApp;
import com.melverio.data.service.ApiSyncRequest;
import com.melverio.model.Episode;
import com.melverio.model.Series;
import com.melverio.model.Subtitle;

import app.ui.ChannelPoller;
import app.ui.LocaleContexts;
import app.ui.ResumeDialog;
import app.ui.VisibilityListener;

import app.handlers.AppRepository;
import app.handlers.FocusListener;
import app.handlers.ResponseHandler;
import app.handlers.WatchProgressConsumer;

import app.api.AuthRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;



/**
 * Implements the visibility callbacks that ResumeDialog is given as its listener, and the poll
 * callbacks set on trackingController. Fields are public, and every click and key listener built
 * in onCreate receives this activity.
 */
public class EpisodePlayerActivity extends BaseActivity implements VisibilityListener, ChannelPoller.PollListener {

    /**
     * Views that live inside the player's controller layout are looked up through playerView in
     * onCreate. Any of them may be null when the layout lacks it, which is why most uses check for
     * null first.
     */
    public PlayerView playerView;
    public TextView titleView;
    public TextView subtitleText;
    public ImageView posterView;
    public LinearLayout nextEpisodeContainer;
    public SeekBar progressSeekBar;
    public FrameLayout playPauseButton;
    public FrameLayout subtitleDisplayView;
    public FrameLayout subtitleSettingsButton;
    public FrameLayout fitFillButton;
    public FrameLayout forwardButton;
    public FrameLayout backwardButton;
    public ImageView playIcon;
    public ImageView pauseIcon;
    public ImageView fitFillIcon;
    public FrameLayout speedDownButton;
    public FrameLayout speedUpButton;
    public TextView speedIndicator;
    public Button nextEpisodeButton;
    public LinearLayout skipIntroContainer;

    /**
     * Looked up on the activity layout. The two watermarks are shown and moved by the poll
     * callback onStart2, and blockedImage replaces the player in onRefreshed.
     */
    public TextView watermarkTop;
    public TextView watermarkBottom;
    public ImageView blockedImage;

    /**
     * positionUpdater is posted to mainHandler in onCreate and again in onStart, and removed in
     * onStop. mainHandler also carries the watermark ticker and its hide runnable, and onDestroy
     * clears every callback on it.
     */
    public PlaybackProgressTask positionUpdater;
    public Handler mainHandler;

    /**
     * Created anew for each watermark display in onStart2, and removed from mainHandler 60 s
     * later.
     */
    public PlaybackProgressTicker ticker;

    public ExoPlayer player;
    public DataSource.Factory dataSourceFactory;
    /**
     * The last source built by prepareWithSubtitles; onVisible and onHidden set this same source
     * on the player again.
     */
    public ConcatenatingMediaSource mediaSource;
    public DefaultTrackSelector trackSelector;
    /**
     * Set in onCreate, either from the saved bundle or from fresh defaults. It must be non-null
     * before initPlayer and onSaveInstanceState run.
     */
    public DefaultTrackSelector.Parameters trackSelectorParameters;
    /**
     * The last Tracks object seen by onTracksChanged. initPlayer resets it to null, so a rebuilt
     * player reports unsupported tracks again.
     */
    public Tracks tracksInfo;
    /**
     * windowIndex and resumePosition form the start position. releasePlayer and
     * onSaveInstanceState fill them from the live player, while C.INDEX_UNSET in windowIndex means
     * there is none, so prepareWithSubtitles falls back to the episode's stored progress.
     */
    public int windowIndex;
    public long resumePosition;

    public String seriesTitle;
    /**
     * After prepareWithSubtitles runs, index 0 holds the "Off" entry whenever the first original
     * entry had a file.
     */
    public List<Subtitle> subtitles;
    public Uri episodeUri;
    /**
     * Created in onCreate with authSession. It is started once playback is ready and playing,
     * stopped by stopProgressUpdates, and destroyed in onDestroy.
     */
    public ChannelPoller trackingController;
    /**
     * The object whose progress fields are written and then passed to
     * episodeRepository.updateEpisode. It is the stored row when one exists, otherwise the list
     * entry.
     */
    public Episode currentEpisode;
    public int episodeId;
    /**
     * Index into episodes. The next-episode click moves it forward, and updateNextButton hides the
     * next control on the last index.
     */
    public int episodePosition;
    public int seriesId;
    public String episodeUrl;
    public ArrayList<Episode> episodes;
    /**
     * Read from the intent as a string and shown after "S" in the episode label.
     */
    public String seasonSelected;
    public AppRepository episodeRepository;
    /**
     * A main-looper handler that only ever carries progressTicker.
     */
    public Handler progressHandler;

    /**
     * Both flags are reset to false when the next episode starts.
     */
    public boolean nextShown = false;
    public boolean resumeShown = false;
    public float playbackSpeed = 1.0f;
    /**
     * true fits the video inside the view and false fills it. onCreate reads it from the
     * player_prefs preference fit_mode.
     */
    public boolean fitMode = true;
    public long pendingSeekMs = 0;
    public int seekIncrementMs = 10000;
    /**
     * Tracks whether playback is held. initPlayer turns it into playWhenReady, and it survives
     * recreation through the isPaused bundle key.
     */
    public boolean paused = false;

    /**
     * Holds the backend save subscriptions created by savePlayback. onDestroy clears them, which
     * disposes any request still pending.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Supplies the bearer token and network client for savePlayback, and the phone number for the
     * watermark.
     */
    public AppRepository authSession;
    /**
     * Periodic save chain: each run writes local progress and calls savePlayback, then reposts
     * itself 60 s later. It does all this only while the player is playing, so a pause ends the
     * chain until togglePlayPause or a ready-and-playing state posts it again.
     */
    public final Runnable progressTicker = new Runnable() {
        @Override
        public final void run() {
            if (player != null && player.isPlaying()) {
                // AUTO-SAVE: Save progress every 60 seconds
                if (currentEpisode != null && player != null) {
                    long currentPos = player.getCurrentPosition();
                    long duration = player.getContentDuration();
                    if (duration > 0) {
                        // A position of 1,530,000 ms in 2,700,000 ms gives 56.67, which the int
                        // cast truncates to 56. The clamp holds the result at 100 if the position
                        // runs past the reported duration.
                        int progress = (int) ((double) currentPos / duration * 100.0);
                        progress = Math.max(0, Math.min(100, progress));

                        currentEpisode.setDurationViewed(currentPos);
                        currentEpisode.setTotalDuration(duration);
                        // Watch time is kept in whole seconds, so 1,530,000 ms is stored as 1530.
                        currentEpisode.setWatchTime(currentPos / 1000);
                        currentEpisode.setPercentage(progress);

                        // Save to local database
                        episodeRepository.updateEpisode(currentEpisode);
                    }
                }

                savePlayback();
                progressHandler.postDelayed(this, 60000); // 60 seconds
            }
        }
    };
    public static final CookieManager cookieManager = new CookieManager();
    static {
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that sent
        // them. The policy is set once, when the class loads, and applies to every instance.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Works out how far the buffer runs ahead of playback. At 60,000 ms played and 75,000 ms
     * buffered, ahead is 15,000 ms, or 15.0 s. Nothing happens while no player exists.
     */
    public static void logPlayback(EpisodePlayerActivity episodePlayerActivity, String str) {
        if (episodePlayerActivity.player != null) {
            long currentPos = episodePlayerActivity.player.getCurrentPosition();
            long bufferedPos = episodePlayerActivity.player.getBufferedPosition();
            long ahead = bufferedPos - currentPos;
            int bufferedPercentage = episodePlayerActivity.player.getBufferedPercentage();
            double aheadSeconds = ahead / 1000.0;
            String.format("Episode [%s] Current: %.1fs, Buffered: %.1fs, Ahead: %.1fs (%.0f sec), Total: %d%%",
                    str, currentPos / 1000.0, bufferedPos / 1000.0, aheadSeconds, aheadSeconds, bufferedPercentage);
        }
    }

    /**
     * Places the view at a random point inside its parent, keeping a margin. It acts only when the
     * view is visible and the parent has been laid out, meaning its width is not zero.
     */
    public static void moveViewRandomly(EpisodePlayerActivity episodePlayerActivity, TextView textView) {
        View view;
        if (textView != null && textView.getVisibility() == View.VISIBLE && (view = (View) textView.getParent()) != null && view.getWidth() != 0) {
            // With a 1920 px parent and a 300 px view, maxX is 1580 and x falls in [20, 1580).
            // When the view nearly fills the parent, maxX floors at 40, so x stays in [20, 40).
            int maxX = Math.max(view.getWidth() - textView.getWidth() - 40, 40);
            int maxY = Math.max(view.getHeight() - textView.getHeight() - 40, 40);
            textView.setX((float) (Math.random() * (maxX - 20)) + 20f);
            textView.setY((float) (Math.random() * (maxY - 20)) + 20f);
        }
    }

    /**
     * Applies fitMode to the player view and to the toggle icon. In fit mode the subtitle view is
     * moved 80 px down; in fill mode it goes back to 0. initPlayer repeats the fit-mode shift for
     * a new player.
     */
    public final void updateResizeMode() {
        if (playerView != null) {
            if (fitMode) {
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                ImageView imageView = fitFillIcon;
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.ic_fit_screen);
                }
                if (playerView.getSubtitleView() != null) {
                    playerView.getSubtitleView().setTranslationY(80f);
                }
            } else {
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                ImageView imageView2 = fitFillIcon;
                if (imageView2 != null) {
                    imageView2.setImageResource(R.drawable.ic_fill_screen);
                }
                if (playerView.getSubtitleView() != null) {
                    playerView.getSubtitleView().setTranslationY(0f);
                }
            }
        }
    }

    /**
     * Styles captions as white text with a black outline over a black box whose alpha is the
     * opacity argument, from 0 (transparent) to 255 (opaque). fontStyle 0 picks the app's bundled
     * font and any other value the default typeface. Does nothing until the player view and its
     * subtitle view exist.
     */
    public final void applySubtitleStyle(float f, int opacity, int fontStyle) {
        if (playerView == null || playerView.getSubtitleView() == null) return;
        SubtitleView subtitleView = playerView.getSubtitleView();
        subtitleView.setFixedTextSize(2, f);
        int backgroundColor = Color.argb(opacity, 0, 0, 0);
        int edgeType = CaptionStyleCompat.EDGE_TYPE_OUTLINE;
        int textColor = -1; // White
        int edgeColor = Color.BLACK;
        Typeface typeface = (fontStyle == 0) ? ResourcesCompat.getFont(this, R.font.osama_font) : Typeface.DEFAULT;
        subtitleView.setStyle(new CaptionStyleCompat(
                textColor, backgroundColor,
                Color.TRANSPARENT, edgeType, edgeColor, typeface));
    }

    /**
     * Builds the source for episodeUri, choosing the factory from the content type inferred from
     * the URI. For example, a path ending in .m3u8 gives HLS and an unrecognised extension gives a
     * progressive source. Every factory has DRM turned off, and any other inferred type throws
     * IllegalStateException.
     */
    public final ConcatenatingMediaSource buildMediaSource(Subtitle subtitle) {
        MediaSource mediaSource;
        Uri uri = episodeUri;
        int type = Util.inferContentType(uri, null);
        switch (type) {
            case C.CONTENT_TYPE_SS:
                mediaSource = new SsMediaSource.Factory(dataSourceFactory)
                        .setDrmSessionManagerProvider(item -> DrmSessionManager.DRM_UNSUPPORTED)
                        .createMediaSource(MediaItem.fromUri(uri));
                break;
            case C.CONTENT_TYPE_DASH:
                mediaSource = new DashMediaSource.Factory(dataSourceFactory)
                        .setDrmSessionManagerProvider(item -> DrmSessionManager.DRM_UNSUPPORTED)
                        .createMediaSource(MediaItem.fromUri(uri));
                break;
            case C.CONTENT_TYPE_HLS:
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                        .setDrmSessionManagerProvider(item -> DrmSessionManager.DRM_UNSUPPORTED)
                        .createMediaSource(MediaItem.fromUri(uri));
                break;
            case C.CONTENT_TYPE_OTHER:
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .setDrmSessionManagerProvider(item -> DrmSessionManager.DRM_UNSUPPORTED)
                        .createMediaSource(MediaItem.fromUri(uri));
                break;
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
        // A subtitle with a file is loaded as a sidecar WebVTT track, tagged with language "ar"
        // and selected by default. It is merged with the video so both play against one timeline.
        if (subtitle != null && subtitle.getFile() != null) {
            MediaItem.SubtitleConfiguration subtitle2 = new MediaItem.SubtitleConfiguration.Builder(Uri.parse(subtitle.getFile()))
                    .setRoleFlags(C.ROLE_FLAG_SUBTITLE)
                    .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                    .setMimeType(MimeTypes.TEXT_VTT)
                    .setLanguage("ar").build();
            MediaSource subs = new SingleSampleMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(subtitle2, C.TIME_UNSET);
            mediaSource = new MergingMediaSource(mediaSource, subs);
        }
        // Wrapped in a one-item ConcatenatingMediaSource, so window index 0 is this episode.
        return new ConcatenatingMediaSource(mediaSource);
    }

    /**
     * Builds the player only when none exists and otherwise does nothing, so a caller that needs a
     * new stream must call prepareWithSubtitles as well. Extension renderers are enabled, the
     * saved track selector parameters are applied, and playWhenReady starts as the opposite of
     * paused.
     */
    public final void initPlayer() {
        if (player == null) {
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            int extensionMode = DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON;
            ShowTvApp showTvApp = (ShowTvApp) getApplication();
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(showTvApp)
                    .setExtensionRendererMode(extensionMode);
            trackSelector = new DefaultTrackSelector(this, trackSelectionFactory);
            trackSelector.setParameters(trackSelectorParameters);
            tracksInfo = null;
            // Buffers at least 30 s and at most 120 s ahead. Playback starts after 500 ms of
            // media, or after 2 s following a rebuffer.
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                    .setBufferDurationsMs(30000, 120000, 500, 2000)
                    .build();
            player = new ExoPlayer.Builder(this, renderersFactory)
                    .setTrackSelector(trackSelector)
                    .setLoadControl(loadControl)
                    .setSeekBackIncrementMs(10000)
                    .setSeekForwardIncrementMs(10000)
                    .build();
            player.addListener(new PlayerListener());
            player.setPlayWhenReady(!paused);
            EventLogger eventLogger = new EventLogger(trackSelector);
            player.addAnalyticsListener(eventLogger);
            playerView.setPlayer(player);
            if (playerView.getSubtitleView() != null && fitMode) {
                playerView.getSubtitleView().setTranslationY(80f);
            }
            // Subtitle style comes from the subtitle_settings preferences, with defaults of
            // background level 2, size level 4 and font level 0. A stored background level above 4
            // reads entry 4, and a size level above 9 reads entry 9.
            int[] backgroundAlphas = SubtitleStyleDialog.BACKGROUND_ALPHAS;
            int bgLevel = getSharedPreferences("subtitle_settings", MODE_PRIVATE).getInt("background_level", 2);
            int bgOpacity = SubtitleStyleDialog.BACKGROUND_ALPHAS[Math.min(bgLevel, 4)];
            int sizeLevel = getSharedPreferences("subtitle_settings", MODE_PRIVATE).getInt("size_level", 4);
            float textSize = SubtitleStyleDialog.SIZE_VALUES[Math.min(sizeLevel, 9)];
            int fontStyle = getSharedPreferences("subtitle_settings", MODE_PRIVATE).getInt("font_level", 0);
            applySubtitleStyle(textSize, bgOpacity, fontStyle);
        }
    }

    /**
     * Records the window and the content position, never below 0, before releasing, so the next
     * prepareWithSubtitles resumes there. Setting player and trackSelector to null is what lets
     * initPlayer build a new pair.
     */
    public final void releasePlayer() {
        if (player != null) {
            if (player != null) {
                windowIndex = player.getCurrentWindowIndex();
                resumePosition = Math.max(0, player.getContentPosition());
            }
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    /**
     * Sends the current playback position to the backend.
     */
    public final void savePlayback() {
        // Nothing is sent without an episode, a player and a session.
        if (currentEpisode == null || player == null || authSession == null) return;
        try {
            long currentPos = player.getCurrentPosition();
            long duration = player.getContentDuration();

            // Skips an unknown duration and any position within 5,000 ms of lastSavedPosition.
            // Since that field starts at 0, a save at 3,000 ms is skipped, while one at 7,000 ms
            // goes through.
            if (duration <= 0 || Math.abs(currentPos - lastSavedPosition) < 5000) {
                return;
            }

            long seconds = currentPos / 1000;

            int progress = (int) ((double) currentPos / duration * 100.0);
            progress = Math.max(0, Math.min(100, progress));

            String token = authSession.getToken();
            AuthRepository authRepository = authSession.network;
            String authorization = "Bearer " + token;
            // The request carries episodeId, whole seconds and the clamped percentage, with a
            // bearer header. It runs on the IO scheduler and delivers on the main thread to
            // WatchProgressConsumer, which is given the position sent. The subscription joins
            // disposables.
            disposables.add(
                authRepository.apiCodeAuth.saveEpisodeProgress(episodeId, seconds, progress, authorization)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    new WatchProgressConsumer(this, currentPos, 1),
                    new ResponseHandler(this, 16)
                )
            );
        } catch (Exception e) {
            // A failure while building the request is caught and dropped here, so playback carries
            // on.
            e.getMessage();
        }
    }

    /**
     * Loads the current episode's source into an existing player, so initPlayer must run first,
     * and decides where playback starts. The two branches below differ only in whether a subtitle
     * track is merged in.
     */
    public final void prepareWithSubtitles(List<Subtitle> subtitles) {
        this.subtitles = subtitles;
        int subtitleSelected = 1;
        if (this.subtitles.size() > 0 && this.subtitles.get(0).getFile() != null) {
            // The caller's list is changed in place. An "Off" entry goes to index 0, unless one is
            // already there, so index 1 is the first real track, and that track is merged in and
            // marked selected. onStart and the next-episode click pass a fresh copy, so the
            // episode's own list never gains the extra entry.
            this.subtitles.add(0, new Subtitle("Off", null, false));
        }
        // More than one entry means the Off entry plus at least one real track.
        if (this.subtitles.size() > 1) {
            subtitles.get(subtitleSelected).setSelected(true);
            mediaSource = (ConcatenatingMediaSource) buildMediaSource(subtitles.get(subtitleSelected));
            // A known window index, set by releasePlayer, onSaveInstanceState or a restored
            // bundle, means resume there. The seek is made first, and resetPosition false keeps
            // that position when the source is set.
            int i = this.windowIndex;
            boolean haveStartPosition = i != C.INDEX_UNSET;
            if (haveStartPosition) {
                player.seekTo(i, this.resumePosition);
                player.setMediaSource(this.mediaSource, !haveStartPosition);
                player.prepare();
            } else {
                // Without a start position, a partly watched episode that has not ended shows
                // ResumeDialog, and the media is set later by onVisible or onHidden. An ended
                // episode has its flag cleared and saved, then starts from the default position,
                // and so does an unwatched one.
                if (this.currentEpisode.getDurationViewed() > 0 && !this.currentEpisode.isEnded()) {
                    ResumeDialog resumeDialog = new ResumeDialog();
                    resumeDialog.listener = this;
                    resumeDialog.show(getSupportFragmentManager(), "fragment_resume");
                } else if (this.currentEpisode.isEnded()) {
                    this.currentEpisode.setEnded(false);
                    this.episodeRepository.updateEpisode(this.currentEpisode);
                    this.player.setMediaSource(this.mediaSource, !haveStartPosition);
                    this.player.prepare();
                } else {
                    this.player.setMediaSource(this.mediaSource, !haveStartPosition);
                    this.player.prepare();
                }
            }
        } else {
            // With no usable subtitle track, the video source is built alone and the same
            // start-position rules apply.
            mediaSource = (ConcatenatingMediaSource) buildMediaSource(null);
            int i = this.windowIndex;
            boolean haveStartPosition = i != C.INDEX_UNSET;
            if (haveStartPosition) {
                player.seekTo(i, this.resumePosition);
                player.setMediaSource(this.mediaSource, !haveStartPosition);
                player.prepare();
            } else {
                if (this.currentEpisode.getDurationViewed() > 0 && !this.currentEpisode.isEnded()) {
                    ResumeDialog resumeDialog = new ResumeDialog();
                    resumeDialog.listener = this;
                    resumeDialog.show(getSupportFragmentManager(), "fragment_resume");
                } else if (this.currentEpisode.isEnded()) {
                    this.currentEpisode.setEnded(false);
                    this.episodeRepository.updateEpisode(this.currentEpisode);
                    this.player.setMediaSource(this.mediaSource, !haveStartPosition);
                    this.player.prepare();
                } else {
                    this.player.setMediaSource(this.mediaSource, !haveStartPosition);
                    this.player.prepare();
                }
            }
        }
    }

    /**
     * Shows the next-episode control only when a later entry exists. With 10 episodes, positions 0
     * to 8 show it and position 9 hides it; a null list hides it too.
     */
    public final void updateNextButton() {
        if (this.nextEpisodeContainer == null) {
            return;
        }
        if (this.episodes == null || this.episodePosition >= this.episodes.size() - 1) {
            this.nextEpisodeContainer.setVisibility(View.GONE);
        } else {
            this.nextEpisodeContainer.setVisibility(View.VISIBLE);
            this.nextEpisodeContainer.setOnClickListener(new NextEpisodeClickListener(this, 1));
            this.nextEpisodeContainer.setOnKeyListener(new ControlsKeyListener(this, 1));
        }
    }

    /**
     * Sets seriesTitle, the string the poller receives (title "X", season "2", position 0 gives
     * "X S2 E1"), and shows the series info and next button for the current episode.
     */
    public final void refreshEpisodeInfo() {
        Series series = this.episodeRepository.getSeries(this.seriesId);
        String label = "S" + this.seasonSelected + " E" + (this.episodePosition + 1);
        this.seriesTitle = (series != null && series.getTitle() != null) ? series.getTitle() + " " + label : label;
        showSeriesInfo();
        updateNextButton();
    }

    /**
     * Fills in the title, the season and episode label, and the poster from the series stored
     * under seriesId. Nothing changes when no series is stored. Glide shows a placeholder while
     * loading and center-crops the poster.
     */
    public final void showSeriesInfo() {
        Series series = this.episodeRepository.getSeries(this.seriesId);
        if (series != null) {
            if (this.titleView != null && series.getTitle() != null) {
                this.titleView.setText(series.getTitle());
            }
            if (this.subtitleText != null) {
                String episodeInfo = "S" + this.seasonSelected + " E" + (this.episodePosition + 1);
                this.subtitleText.setText(episodeInfo);
                this.subtitleText.setVisibility(View.VISIBLE);
            }
            String imageUrl = series.getImageUrl(this);
            if (this.posterView != null && imageUrl != null && !imageUrl.isEmpty()) {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.placeholder_poster)
                        .transform(new CenterCrop());
                Glide.with(this)
                        .load(imageUrl)
                        .apply(options)
                        .into(this.posterView);
            }
        }
    }

    /**
     * Cancels the pending 60-second save and stops the poller. It is called from onBackPressed,
     * onPause, onStop, onDestroy and when playback ends.
     */
    public final void stopProgressUpdates() {
        if (this.progressHandler != null && this.progressTicker != null) {
            this.progressHandler.removeCallbacks(this.progressTicker);
        }
        if (this.trackingController != null) {
            this.trackingController.stop();
        }
    }

    /**
     * Does nothing without a player. The branch is chosen by isPlaying, so a buffering player that
     * is not yet playing is treated as stopped and told to play.
     */
    public final void togglePlayPause() {
        if (this.player == null) {
            return;
        }

        if (this.player.isPlaying()) {
            this.player.pause();
            this.paused = true;
            if (this.trackingController != null) {
                // On pause, the poller's fetch is called with true and its pending poll task is
                // removed, so polling stays idle until play schedules it again. Any error here is
                // dropped.
                try {
                    this.trackingController.fetch(true);
                    if (this.trackingController.handler != null && this.trackingController.pollTask != null) {
                        this.trackingController.handler.removeCallbacks(this.trackingController.pollTask);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        } else {
            this.player.play();
            this.paused = false;
            if (this.progressHandler != null) {
                // Removing before posting keeps a single save chain, restarted 60 s from the
                // moment play resumes.
                this.progressHandler.removeCallbacks(this.progressTicker);
                this.progressHandler.postDelayed(this.progressTicker, 60000);
            }
            if (this.trackingController != null) {
                this.trackingController.schedule();
            }
        }
        // The icons follow player.isPlaying(), read after the toggle.
        updatePlayPauseIcons();
    }

    public final void updatePlayPauseIcons() {
        if (this.playIcon != null && this.pauseIcon != null && this.player != null) {
            if (this.player.isPlaying()) {
                this.playIcon.setVisibility(View.GONE);
                this.pauseIcon.setVisibility(View.VISIBLE);
            } else {
                this.playIcon.setVisibility(View.VISIBLE);
                this.pauseIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps the position and the buffered position onto a 0 to 1000 scale, multiplying before
     * dividing in long arithmetic, so 90,000 ms of 1,800,000 ms gives 50. An unknown or zero
     * duration leaves the bar as it is.
     */
    public final void updateSeekBar() {
        if (this.player != null && this.progressSeekBar != null) {
            long duration = this.player.getDuration();
            long position = this.player.getCurrentPosition();
            if (duration > 0) {
                int progress = (int) ((position * 1000) / duration);
                this.progressSeekBar.setProgress(progress);

                long bufferedPosition = this.player.getBufferedPosition();
                int buffered = (int) ((bufferedPosition * 1000) / duration);
                this.progressSeekBar.setSecondaryProgress(buffered);
            }
        }
    }

    /**
     * 1.0 shows "1x" and 2.0 shows "2x". Other speeds are formatted with two decimals and then
     * lose a trailing zero, so 1.5 becomes "1.50x" and then "1.5x", 0.5 becomes "0.5x", and 1.25
     * stays "1.25x".
     */
    public final void updateSpeedLabel() {
        if (this.speedIndicator != null) {
            String label;
            if (this.playbackSpeed == 1.0f) {
                label = "1x";
            } else if (this.playbackSpeed == (int) this.playbackSpeed) {
                label = String.format("%.0fx", this.playbackSpeed);
            } else {
                label = String.format("%.2fx", this.playbackSpeed).replace(".00", "").replace("0x", "x");
            }
            this.speedIndicator.setText(label);
        }
    }

    /**
     * Every key event, down or up, first shows the controller. A down press of Enter or center
     * moves focus to play/pause, and dpad down moves it to the seek bar, when focus rests on no
     * view, on the player view or on the decor view. Dpad up moves focus to the skip-intro prompt
     * while it is visible and focus is elsewhere. A handled press returns true; everything else
     * goes to the default dispatch.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            KeyEvent.keyCodeToString(keyCode);
            if (getCurrentFocus() != null) {
                getCurrentFocus().getClass().getSimpleName();
                int id = getCurrentFocus().getId();
            }
        }
        this.playerView.showController();
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            if (this.skipIntroContainer != null && this.skipIntroContainer.getVisibility() == View.VISIBLE) {
                View currentFocus = getCurrentFocus();
                if (currentFocus != null && currentFocus != this.skipIntroContainer) {
                    this.skipIntroContainer.requestFocus();
                    return true;
                }
            }
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                View currentFocus = getCurrentFocus();
                if (currentFocus == null || currentFocus == this.playerView || currentFocus == getWindow().getDecorView()) {
                    if (this.playPauseButton != null) {
                        this.playPauseButton.requestFocus();
                        return true;
                    }
                }
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                View currentFocus = getCurrentFocus();
                if (currentFocus == null || currentFocus == this.playerView || currentFocus == getWindow().getDecorView()) {
                    if (this.progressSeekBar != null) {
                        this.progressSeekBar.requestFocus();
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Resume choice: seeks to the episode's stored viewed position, then sets the prepared source
     * without resetting, so playback starts from there.
     */
    @Override
    public final void onVisible() {
        player.seekTo(this.currentEpisode.getDurationViewed());

        player.setMediaSource(this.mediaSource, false);
        player.prepare();
    }

    /**
     * Writes the live position locally and to the backend before leaving. An unknown duration is
     * stored with percentage 0.
     */
    @Override
    public final void onBackPressed() {
        if (this.currentEpisode != null && this.player != null) {
            long currentPos = this.player.getCurrentPosition();
            long duration = this.player.getContentDuration();
            int progress = 0;
            if (duration > 0) {
                progress = (int) ((double) currentPos / duration * 100.0);
                progress = Math.max(0, Math.min(100, progress));
            }
            this.currentEpisode.setDurationViewed(currentPos);
            this.currentEpisode.setTotalDuration(duration);
            this.currentEpisode.setWatchTime(currentPos / 1000);
            this.currentEpisode.setPercentage(progress);
            this.episodeRepository.updateEpisode(this.currentEpisode);
            savePlayback();
        }
        stopProgressUpdates();

        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);


        setContentView(R.layout.activity_player);

        // The intent must carry the episodes list and a valid episode_position; the entry at that
        // index supplies the URL and the id.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        String movieSubtitle = extras.getString("movie_subtitle");

        this.episodes = intent.getParcelableArrayListExtra("episodes");
        this.seriesId = intent.getIntExtra("series_id", 0);
        this.seasonSelected = intent.getStringExtra("season_selected");
        this.episodePosition = intent.getIntExtra("episode_position", 0);
        this.episodeUrl = this.episodes.get(this.episodePosition).getUrl();
        this.episodeId = this.episodes.get(this.episodePosition).getId();
        this.episodeUri = Uri.parse(this.episodeUrl);

        this.episodeRepository = AppRepository.getInstance(this);
        Episode episode = this.episodes.get(this.episodePosition);
        Episode existingEpisode = this.episodeRepository.getEpisode(this.episodeId);

        // Without a stored row, the list entry is used as it is and is not inserted here. With
        // one, the row keeps its other fields but takes its progress and subtitles from the list
        // entry.
        if (existingEpisode == null) {
            this.currentEpisode = episode;
            long durationViewed = this.currentEpisode.getDurationViewed();
            int percent = this.currentEpisode.getPercentage();

        } else {
            existingEpisode.setDurationViewed(episode.getDurationViewed());
            existingEpisode.setWatchTime(episode.getWatchTime());
            existingEpisode.setPercentage(episode.getPercentage());
            existingEpisode.setSubtitles(episode.getSubtitles());
            this.currentEpisode = existingEpisode;

            long durationViewed = this.currentEpisode.getDurationViewed();
            int percent = this.currentEpisode.getPercentage();

        }

        // Initialize backend progress syncing
        this.authSession = AppRepository.getInstance(this);

        // The progress handler, the poller and its callback are set up before any player exists,
        // because the player listener uses all three.
        this.progressHandler = new Handler(Looper.getMainLooper());
        this.trackingController = new ChannelPoller(this.authSession);
        this.trackingController.callback = this;

        // Every media source built by buildMediaSource reads through this factory.
        this.dataSourceFactory = ((ShowTvApp) getApplication()).createDataSourceFactory();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.playerView = findViewById(R.id.player_view);

        this.nextEpisodeButton = findViewById(R.id.btn_next_eps);
        this.skipIntroContainer = findViewById(R.id.skip_intro_container);
        this.watermarkTop = findViewById(R.id.watermark_top);
        this.watermarkBottom = findViewById(R.id.watermark_bottom);
        this.blockedImage = findViewById(R.id.blocked_image);

        if (this.skipIntroContainer != null) {
            this.skipIntroContainer.setOnClickListener(new PlayerClickListener(this, 0));
            this.skipIntroContainer.setOnKeyListener(new FocusKeyListener(this, 0));
        }

        this.progressSeekBar = this.playerView.findViewById(R.id.modern_seekbar);

        this.playPauseButton = this.playerView.findViewById(R.id.btn_play_pause);
        this.subtitleDisplayView = this.playerView.findViewById(R.id.exo_display_subtitle);
        this.subtitleSettingsButton = this.playerView.findViewById(R.id.btn_subtitle_settings);
        this.fitFillButton = this.playerView.findViewById(R.id.btn_fit_fill);
        this.forwardButton = this.playerView.findViewById(R.id.btn_forward);
        this.backwardButton = this.playerView.findViewById(R.id.btn_backward);
        this.playIcon = this.playerView.findViewById(R.id.exo_play);
        this.pauseIcon = this.playerView.findViewById(R.id.exo_pause);
        this.fitFillIcon = this.playerView.findViewById(R.id.iv_fit_fill);
        this.speedDownButton = this.playerView.findViewById(R.id.btn_speed_down);
        this.speedUpButton = this.playerView.findViewById(R.id.btn_speed_up);
        this.speedIndicator = this.playerView.findViewById(R.id.tv_speed_indicator);
        this.titleView = this.playerView.findViewById(R.id.player_title);
        this.subtitleText = this.playerView.findViewById(R.id.player_subtitle);
        this.posterView = this.playerView.findViewById(R.id.player_poster);
        this.nextEpisodeContainer = this.playerView.findViewById(R.id.next_episode_container);

        // Sets seriesTitle and the title views for the starting episode.
        refreshEpisodeInfo();

        // fit_mode defaults to true, which means fit.
        this.fitMode = getSharedPreferences("player_prefs", MODE_PRIVATE).getBoolean("fit_mode", true);
        updateResizeMode();
        if (this.progressSeekBar != null) {
            // Left, right and up all point back to the seek bar itself, so those presses leave
            // focus where it is.
            this.progressSeekBar.setNextFocusLeftId(R.id.modern_seekbar);
            this.progressSeekBar.setNextFocusRightId(R.id.modern_seekbar);
            this.progressSeekBar.setNextFocusUpId(R.id.modern_seekbar);
            this.progressSeekBar.setOnFocusChangeListener(new FocusListener(this, 5));
            this.progressSeekBar.setOnSeekBarChangeListener(new ProgressSeekBarListener(this));
            this.progressSeekBar.setOnKeyListener(new SeekKeyListener(this, 1));
        }
        if (this.playPauseButton != null) {
            this.playPauseButton.setOnClickListener(new SpeedDownListener(this, 1));
            this.playPauseButton.setOnKeyListener(new NavKeyListener(this, 1));
        }
        if (this.subtitleDisplayView != null) {
            this.subtitleDisplayView.setOnClickListener(new SpeedUpSubtitleListener(this, 1));
            this.subtitleDisplayView.setOnKeyListener(new FocusNavKeyListener(this, 1));
        }
        if (this.subtitleSettingsButton != null) {
            this.subtitleSettingsButton.setOnClickListener(new NextEpisodeClickListener(this, 0));
            this.subtitleSettingsButton.setOnKeyListener(new ControlsKeyListener(this, 0));
        }
        if (this.fitFillButton != null) {
            this.fitFillButton.setOnClickListener(new PlayerClickListener(this, 2));
            this.fitFillButton.setOnKeyListener(new FocusKeyListener(this, 2));
        }
        if (this.forwardButton != null) {
            this.forwardButton.setOnClickListener(new PlayerClickListener(this, 1));
            this.forwardButton.setOnKeyListener(new FocusKeyListener(this, 1));
        }
        if (this.backwardButton != null) {
            // Rewinds 30 s, clamped at 0, so from 20,000 ms it seeks to 0.
            this.backwardButton.setOnClickListener(v -> {
                if (this.player != null) {
                    this.player.seekTo(Math.max(this.player.getCurrentPosition() - 30000L, 0));
                }
            });
            this.backwardButton.setOnKeyListener(new SeekKeyListener(this, 0));
        }
        if (this.speedDownButton != null) {
            this.speedDownButton.setOnClickListener(new SpeedDownListener(this, 0));
            this.speedDownButton.setOnKeyListener(new NavKeyListener(this, 0));
        }
        if (this.speedUpButton != null) {
            this.speedUpButton.setOnClickListener(new SpeedUpSubtitleListener(this, 0));
            this.speedUpButton.setOnKeyListener(new FocusNavKeyListener(this, 0));
        }
        if (this.nextEpisodeButton != null) {
            this.nextEpisodeButton.setOnKeyListener(new FocusNavKeyListener(this, 2));
        }
        // The position updater starts now and is posted again by onStart.
        this.positionUpdater = new PlaybackProgressTask(this);
        if (this.mainHandler != null) {
            this.mainHandler.post(this.positionUpdater);

        }

        // Switches to the next list entry inside the same activity and player: it updates the ids
        // and URI, refreshes the stored row and the labels, then reloads the media.
        this.nextEpisodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Does nothing on the last entry; with 5 episodes, only positions 0 to 3 advance.
                if (EpisodePlayerActivity.this.episodes.size() - 1 > EpisodePlayerActivity.this.episodePosition) {
                    EpisodePlayerActivity.this.episodePosition++;
                    EpisodePlayerActivity.this.episodeUrl = EpisodePlayerActivity.this.episodes.get(EpisodePlayerActivity.this.episodePosition).getUrl();
                    EpisodePlayerActivity.this.episodeId = EpisodePlayerActivity.this.episodes.get(EpisodePlayerActivity.this.episodePosition).getId();
                    EpisodePlayerActivity.this.episodeUri = Uri.parse(EpisodePlayerActivity.this.episodeUrl);
                    // Track episode view
                    try {
                        // A failure to record the view is dropped, and the switch continues.
                        ApiSyncRequest syncRequest = new ApiSyncRequest(EpisodePlayerActivity.this);
                        syncRequest.trackEpisodeView(EpisodePlayerActivity.this.episodeId);
                    } catch (Exception e) {
                        e.getMessage();
                    }

                    Episode episode_ter = EpisodePlayerActivity.this.episodes.get(EpisodePlayerActivity.this.episodePosition);
                    Episode existingEpisode_ter = EpisodePlayerActivity.this.episodeRepository.getEpisode(EpisodePlayerActivity.this.episodeId);
                    // Unlike onCreate, this path inserts a missing row.
                    if (existingEpisode_ter == null) {
                        // Episode doesn't exist - insert it
                        EpisodePlayerActivity.this.episodeRepository.insertEpisode(episode_ter);
                        EpisodePlayerActivity.this.currentEpisode = episode_ter;
                    } else {
                        // Episode exists - update it with the values from the episode list
                        existingEpisode_ter.setDurationViewed(episode_ter.getDurationViewed());
                        existingEpisode_ter.setWatchTime(episode_ter.getWatchTime());
                        existingEpisode_ter.setPercentage(episode_ter.getPercentage());
                        existingEpisode_ter.setSubtitles(episode_ter.getSubtitles());
                        EpisodePlayerActivity.this.currentEpisode = existingEpisode_ter;

                        long restored_duration = existingEpisode_ter.getDurationViewed();
                        int restored_percentage = EpisodePlayerActivity.this.currentEpisode.getPercentage();

                    }

                    // Reload subtitles for the new episode
                    Episode selectedEpisode = EpisodePlayerActivity.this.episodes.get(EpisodePlayerActivity.this.episodePosition);
                    if (selectedEpisode != null && selectedEpisode.getSubtitles() != null && !selectedEpisode.getSubtitles().isEmpty()) {
                        EpisodePlayerActivity.this.subtitles = new ArrayList<>(selectedEpisode.getSubtitles());
                        EpisodePlayerActivity.this.subtitles.size();
                    } else {
                        EpisodePlayerActivity.this.subtitles = new ArrayList<>();
                    }

                    // Reset dialog visibility flags for new episode
                    EpisodePlayerActivity.this.resumeShown = false;
                    EpisodePlayerActivity.this.nextShown = false;

                    // Hide the skip-intro prompt
                    if (EpisodePlayerActivity.this.skipIntroContainer != null) {
                        EpisodePlayerActivity.this.skipIntroContainer.setVisibility(View.GONE);
                    }

                    EpisodePlayerActivity.this.refreshEpisodeInfo();

                    // Initialize player and prepare media with dialog handling
                    EpisodePlayerActivity.this.windowIndex = C.INDEX_UNSET;
                    EpisodePlayerActivity.this.resumePosition = C.TIME_UNSET;
                    EpisodePlayerActivity.this.initPlayer();
                    EpisodePlayerActivity.this.prepareWithSubtitles(EpisodePlayerActivity.this.subtitles);

                    // Hides the end-of-episode next button again.
                    EpisodePlayerActivity.this.nextEpisodeButton.setVisibility(View.GONE);
                }
            }
        });


        // Installs the shared cookie store as the default handler, unless it is already the
        // default.
        CookieHandler defaultCookieHandler = CookieHandler.getDefault();
        if (defaultCookieHandler != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        this.playerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public final void onVisibilityChange(int i) {
                if (i == View.VISIBLE) {
                    EpisodePlayerActivity.this.playerView.showController();
                } else {
                    EpisodePlayerActivity.this.playerView.hideController();
                }
            }
        });
        // The buffering spinner shows whenever the player buffers, whether it is playing or not.
        this.playerView.setShowBuffering(PlayerView.SHOW_BUFFERING_ALWAYS);
        // Errors show the exception's own message when it has a non-empty one, and the generic
        // error string otherwise. A failure while reading either falls back to the generic string.
        this.playerView.setErrorMessageProvider(new ErrorMessageProvider<PlaybackException>() {
            @Override
            public final Pair<Integer, String> getErrorMessage(PlaybackException playbackException) {
                Context context = EpisodePlayerActivity.this;
                try {
                    String genericErrorMessage = context.getString(R.string.error_generic);
                    if (playbackException != null && playbackException.getMessage() != null && !playbackException.getMessage().isEmpty()) {
                        genericErrorMessage = playbackException.getMessage();
                    }
                    return Pair.create(0, genericErrorMessage);
                } catch (Exception e) {
                    e.getMessage();
                    return Pair.create(0, context.getString(R.string.error_generic));
                }
            }
        });
        this.playerView.requestFocus();
        // A saved state overrides the intent's episode id and URL and reloads currentEpisode from
        // the database, falling back to the list entry when no row was stored. The early return skips the
        // fresh-start defaults below.
        if (bundle != null) {
            this.trackSelectorParameters = DefaultTrackSelector.Parameters.CREATOR.fromBundle(bundle.getBundle("track_selector_parameters"));
            this.windowIndex = bundle.getInt("window");
            this.resumePosition = bundle.getLong("position");
            this.episodeId = bundle.getInt("EPISODE.id");
            this.episodePosition = bundle.getInt("EPISODE.position", this.episodePosition);
            this.episodeUrl = bundle.getString("EPISODE.url");
            this.paused = bundle.getBoolean("isPaused");
            this.episodeUri = Uri.parse(this.episodeUrl);
            this.currentEpisode = this.episodeRepository.getEpisode(this.episodeId);
            if (this.currentEpisode == null) {
                this.currentEpisode = this.episodes.get(this.episodePosition);
            }
            refreshEpisodeInfo();
            return;
        }
        // On a fresh start, default track parameters and no start position mean the first prepare
        // uses the episode's stored progress.
        this.trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder(this).build();
        this.windowIndex = C.INDEX_UNSET;
        this.resumePosition = C.TIME_UNSET;
    }

    /**
     * Tears down in order: pending backend callbacks, the save chain and the poller, every
     * main-handler callback, then the player (recording its position), and finally the poller
     * itself.
     */
    @Override
    public final void onDestroy() {

        if (disposables != null && !disposables.isDisposed()) {
            disposables.clear();
        }

        stopProgressUpdates();

        // Clears the position updater, the watermark ticker and the hide runnable.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

        releasePlayer();

        if (trackingController != null) {
            trackingController.destroy();
            trackingController = null;
        }
        super.onDestroy();
    }



    /**
     * Handles remote keys on release: menu clicks the subtitle display control, center and
     * play/pause toggle playback, and fast-forward and rewind step 10 s. Without a player, every
     * key goes to the default handling.
     */
    @Override
    public final boolean onKeyUp(int i, KeyEvent keyEvent) {
        String valueOf = String.valueOf(i);

        if (player == null) {
            return super.onKeyUp(i, keyEvent);
        }

        if (i == KeyEvent.KEYCODE_MENU) {
            if (subtitleDisplayView != null) {
                subtitleDisplayView.performClick();
            }
            return true;
        }

        if (i == KeyEvent.KEYCODE_DPAD_CENTER || i == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            togglePlayPause();
            return true;
        }

        if (i == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            if (player != null) {
                long pos = player.getCurrentPosition();
                // Media keys step 10 s, bounded by the duration (when known) and by 0.
                long newPos = player.getDuration() == C.TIME_UNSET
                        ? pos + 10000
                        : Math.min(player.getDuration(), pos + 10000);
                player.seekTo(newPos);
                updateSeekBar();
            }
            return true;
        }

        if (i == KeyEvent.KEYCODE_MEDIA_REWIND) {
            if (player != null) {
                long pos = player.getCurrentPosition();
                // Rewind stops at 0, so from 4,000 ms it seeks to 0.
                long newPos = Math.max(0, pos - 10000);
                player.seekTo(newPos);
                updateSeekBar();
            }
            return true;
        }

        return super.onKeyUp(i, keyEvent);
    }

    /**
     * Saves progress locally and to the backend and stops the periodic work before the activity
     * pauses.
     */
    @Override
    public final void onPause() {
        if (this.currentEpisode != null && this.player != null) {
            long currentPos = this.player.getCurrentPosition();
            long duration = this.player.getContentDuration();
            int progress = 0;
            if (duration > 0) {
                progress = (int) ((double) currentPos / duration * 100.0);
                progress = Math.max(0, Math.min(100, progress));
            }
            this.currentEpisode.setDurationViewed(currentPos);
            this.currentEpisode.setTotalDuration(duration);
            this.currentEpisode.setWatchTime(currentPos / 1000);
            this.currentEpisode.setPercentage(progress);
            this.episodeRepository.updateEpisode(this.currentEpisode);

            stopProgressUpdates();

            savePlayback();
        }
        super.onPause();
        // Up to API 23 the player is released here and rebuilt in onResume. From API 24, onStart
        // and onStop own that pair, so the player lives as long as the activity is visible.
        if (Util.SDK_INT <= 23) {
            if (this.playerView != null) {
                this.playerView.onPause();
            }
            releasePlayer();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // On API 23 and below, this rebuilds what onPause released. On later APIs it runs only
        // when the player is gone, since onStart has already built one.
        if (Util.SDK_INT <= 23 || this.player == null) {
            initPlayer();
            prepareWithSubtitles(this.subtitles);

            if (this.playerView != null) {
                this.playerView.onResume();
            }
        }
    }

    /**
     * Takes the live window and position when a player exists; otherwise it keeps the values
     * releasePlayer stored. The keys match those that onCreate reads back.
     */
    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (this.player != null) {
            this.windowIndex = this.player.getCurrentWindowIndex();
            this.resumePosition = Math.max(0, this.player.getContentPosition());
        }
        bundle.putBundle("track_selector_parameters", this.trackSelectorParameters.toBundle());
        bundle.putInt("window", this.windowIndex);
        bundle.putLong("position", this.resumePosition);
        bundle.putInt("EPISODE.id", this.episodeId);
        bundle.putInt("EPISODE.position", this.episodePosition);
        bundle.putString("EPISODE.url", this.episodeUrl);
        bundle.putBoolean("isPaused", this.paused);
    }

    /**
     * Restarts the position updater, removing it first so only one copy runs. It then rebuilds
     * subtitles as a fresh copy of the list entry's list, or as an empty list.
     */
    @Override
    public final void onStart() {
        super.onStart();
        if (this.mainHandler != null && this.positionUpdater != null) {
            this.mainHandler.removeCallbacks(this.positionUpdater);
            this.mainHandler.post(this.positionUpdater);
        }

        Episode episode = this.episodes.get(this.episodePosition);
        if (episode != null && episode.getSubtitles() != null && !episode.getSubtitles().isEmpty()) {
            this.subtitles = new ArrayList<>(episode.getSubtitles());
            this.subtitles.size();

            for (int i = 0; i < subtitles.size(); i++) {
                Subtitle subtitle = subtitles.get(i);
                subtitle.getLanguage();
                subtitle.getFile();
            }
        } else {
            this.subtitles = new ArrayList<>();
            if (episode != null) {
                episode.getId();
                episode.getTitle();
                episode.getSubtitles();
            }
        }
        // From API 24, the player is built and loaded here, paired with the release in onStop.
        if (Util.SDK_INT > 23) {
            initPlayer();
            prepareWithSubtitles(this.subtitles);

            if (this.playerView != null) {
                this.playerView.onResume();
            }
        }
    }

    @Override
    public final void onStop() {
        // Periodic work stops before the final save, so no timed save runs on a player that is
        // about to be released.
        stopProgressUpdates();

        // Remove any pending position updates
        if (mainHandler != null && positionUpdater != null)
            mainHandler.removeCallbacks(positionUpdater);

        // Save watch progress when stopping
        if (currentEpisode != null && player != null) {
            long currentPos = player.getCurrentPosition();
            long duration = player.getContentDuration();
            int progress = 0;
            if (duration > 0) {
                progress = (int) ((double) currentPos / duration * 100.0);
                progress = Math.max(0, Math.min(100, progress));
            }
            currentEpisode.setDurationViewed(currentPos);
            currentEpisode.setTotalDuration(duration);
            currentEpisode.setWatchTime(currentPos / 1000);
            currentEpisode.setPercentage(progress);
            episodeRepository.updateEpisode(currentEpisode);

            // Send progress to backend
            savePlayback();
        }

        super.onStop();
        // From API 24, the release happens here and matches the build in onStart.
        if (Util.SDK_INT > 23) {
            if (this.playerView != null) {
                this.playerView.onPause();
            }
            releasePlayer();
        }
    }

    /**
     * Start-over choice: sets the prepared source without a seek and prepares it.
     */
    @Override
    public final void onHidden() {
        player.setMediaSource(this.mediaSource, false);
        player.prepare();
    }

    @Override
    public final boolean allowsIdleTimeout() {
        return false;
    }

    @Override
    public final void attachBaseContext(Context context) {
        // Wraps the incoming context with LocaleContexts before the base activity sees it, so
        // every later resource lookup goes through the wrapped context.
        super.attachBaseContext(LocaleContexts.createLocalizedContext(context));
    }

    @Override
    public final void onStart2() {
        // Runs on the main thread, whatever thread delivers the callback. The session's phone
        // number, or null without a session, goes to showFingerprint. If that returns false
        // nothing else happens; otherwise the ticker first runs after 3 s.
        runOnUiThread(() -> {
            // Fingerprint watermark, moved every 8 s and hidden after 60 s.
            if (!ChannelPoller.showFingerprint(watermarkTop, watermarkBottom, authSession != null ? authSession.getPhoneNumber() : null)) {
                return;
            }
            ticker = new PlaybackProgressTicker(this, mainHandler);
            mainHandler.postDelayed(ticker, 3000);
            mainHandler.postDelayed(() -> {
                mainHandler.removeCallbacks(ticker);
                watermarkTop.setVisibility(View.GONE);
                watermarkBottom.setVisibility(View.GONE);
            }, 60000);
        });
    }

    @Override
    public final void onTick() {
        // The player is stopped and released before finish, so sound ends at once rather than when
        // the activity is destroyed.
        runOnUiThread(() -> {
            // Watching elsewhere: the player stops and MainActivity shows the dialog.
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
            new DispatchRunnable(this, 11).run();
            finish();
        });
    }

    @Override
    public final void onRefreshed() {
        // The activity stays open. The player view is hidden, and the block image is loaded from a
        // path under the auth_link string resource.
        runOnUiThread(() -> {
            // Blocked: the player stops and the block image replaces it.
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
            if (playerView != null) {
                playerView.setVisibility(View.GONE);
            }
            if (blockedImage != null) {
                blockedImage.setVisibility(View.VISIBLE);
                Glide.with(this).load(getString(R.string.auth_link) + "/nicetry.png").into(blockedImage);
            }
        });
    }

    /**
     * The position that savePlayback's 5,000 ms threshold is measured from; it starts at 0.
     */
    public long lastSavedPosition = 0;

    /**
     * Added to each new player in initPlayer. From playback state it drives progress saving,
     * screen wake, controller visibility and polling.
     */
    public final class PlayerListener implements Player.Listener {

        @Override
        public final void onIsLoadingChanged(boolean z) {
            String str = z ? "LOADING" : "NOT_LOADING";
            logPlayback(EpisodePlayerActivity.this, str);
        }

        @Override
        public final void onPlaybackStateChanged(int i) {
            logPlayback(EpisodePlayerActivity.this, "STATE_CHANGE");

            // Idle and ended count as paused and let the screen sleep. Buffering and ready keep
            // the screen on, hide the controller and clear paused.
            if (i == Player.STATE_IDLE || i == Player.STATE_ENDED) {
                if (i == Player.STATE_ENDED) {
                    long currentPos = player.getCurrentPosition();
                    long duration = player.getContentDuration();

                    // Ended forces percentage 100 whatever the position. The ended flag makes the
                    // next prepare start from the beginning instead of offering a resume.
                    currentEpisode.setEnded(true);

                    currentEpisode.setDurationViewed(currentPos);
                    currentEpisode.setTotalDuration(duration);
                    currentEpisode.setWatchTime(currentPos / 1000);
                    currentEpisode.setPercentage(100);
                    episodeRepository.updateEpisode(currentEpisode);
                    stopProgressUpdates();

                    savePlayback();
                    playerView.showController();
                    // The next button appears and takes focus only when a later episode exists.
                    if (episodes.size() - 1 > episodePosition) {
                        nextEpisodeButton.setVisibility(View.VISIBLE);
                        nextEpisodeButton.requestFocus();
                    }
                }
                paused = true;
                playerView.setKeepScreenOn(false);
            } else {
                playerView.setKeepScreenOn(true);
                playerView.hideController();
                paused = false;

                // The save chain and the poller start only when the player is ready and actually
                // playing, so a ready player that is held starts neither. The chain restarts 60 s
                // from this point.
                if (i == Player.STATE_READY && player.isPlaying()) {
                    if (progressHandler != null && progressTicker != null) {
                        progressHandler.removeCallbacks(progressTicker);
                        progressHandler.postDelayed(progressTicker, 60000); // 60 seconds
                    }

                    if (trackingController != null) {
                        // The poller receives seriesTitle, or "Unknown Series" when that is null
                        // or empty.
                        String title = (seriesTitle != null && !seriesTitle.isEmpty())
                                        ? seriesTitle : "Unknown Series";
                        trackingController.start(title);

                    }
                }
            }
        }

        @Override
        public final void onPlayerError(PlaybackException playbackException) {
            // The player is rebuilt only for an error coded behind-live-window whose cause chain
            // holds a BehindLiveWindowException, and the start position is cleared first. Any
            // other error, or any exception while handling one, shows the controller.
            boolean isBehindLiveWindow;
            try {
                if (playbackException != null) {
                    playbackException.getMessage();
                }
                if (playbackException.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                    Throwable cause = playbackException.getCause();
                    while (true) {
                        if (cause == null) {
                            isBehindLiveWindow = false;
                            break;
                        } else if (cause instanceof BehindLiveWindowException) {
                            isBehindLiveWindow = true;
                            break;
                        } else {
                            cause = cause.getCause();
                        }
                    }
                } else {
                    isBehindLiveWindow = false;
                }
                if (isBehindLiveWindow) {
                    EpisodePlayerActivity.this.windowIndex = C.INDEX_UNSET;
                    EpisodePlayerActivity.this.resumePosition = C.TIME_UNSET;
                    EpisodePlayerActivity.this.releasePlayer();
                    EpisodePlayerActivity.this.initPlayer();
                } else {
                    EpisodePlayerActivity.this.playerView.showController();
                }
            } catch (Exception e) {
                e.getMessage();
                if (EpisodePlayerActivity.this.playerView != null) {
                    EpisodePlayerActivity.this.playerView.showController();
                }
            }
        }

        @Override
        @SuppressWarnings("ReferenceEquality")
        public final void onTracksChanged(Tracks tracksInfo) {
            // Reference comparison, so each new Tracks object shows the unsupported-track
            // toasts at most once.
            if (tracksInfo != EpisodePlayerActivity.this.tracksInfo) {
                // Mapped track info is null until the selector has mapped tracks, and then no
                // toast is shown.
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        Toast.makeText(EpisodePlayerActivity.this, R.string.error_unsupported_video, Toast.LENGTH_SHORT).show();
                    }
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        Toast.makeText(EpisodePlayerActivity.this, R.string.error_unsupported_audio, Toast.LENGTH_SHORT).show();
                    }
                }
                EpisodePlayerActivity.this.tracksInfo = tracksInfo;
            }
        }
    }
}
