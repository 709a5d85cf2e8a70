/*
 * Plays one movie stream with ExoPlayer under a custom D-pad controller, adds an optional WebVTT
 * subtitle track, and saves watch progress both to the local repository and to the server.
 * onCreate reads the movie id and URL from the intent, or from the saved state after recreation,
 * and wires the controller views and their listeners. onStart or onResume, depending on API level,
 * call initializePlayer and then startPlayback. startPlayback builds the source and either
 * prepares it or opens a resume dialog whose listener methods are onVisible and onHidden.
 * Playback-state callbacks start and stop a 60-second progressRunnable, and onPause, onStop,
 * onBackPressed and the ended state write the same record; windowIndex, positionMs and wasPaused
 * carry position and paused state across player rebuilds. ChannelPoller holds this activity as its
 * PollListener: onStart2 shows the fingerprint watermark and onTick stops playback and closes the
 * screen.
 */
package com.melverio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import app.handlers.AppRepository;
import app.handlers.FocusKeyListener;
import app.handlers.FocusListener;
import app.handlers.KeyEventListener;
import app.handlers.PlayerControlClickListener;
import app.handlers.PlayerControlListener;
import app.handlers.PlayerDpadListener;
import app.handlers.PlayerKeyListener;
import app.handlers.PlayerKeySeekListener;
import app.handlers.PlayerProgressTask;
import app.handlers.PlayerRefreshTask;
import app.handlers.PlayerSpeedClickListener;
import app.handlers.SeekBarListener;
import app.subtitle.SubtitleStyleDialog;
import app.ui.ChannelPoller;
import app.ui.LocaleContexts;
import app.ui.ResumeDialog;
import app.ui.VisibilityListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.offline.DispatchRunnable;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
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
import com.melverio.model.Movie;
import com.melverio.model.Subtitle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;


public class PlayerActivity extends BaseActivity implements VisibilityListener, ChannelPoller.PollListener {
    /**
     * Cookie store for the whole process. The static block below limits it to
     * ACCEPT_ORIGINAL_SERVER, and onCreate installs it as the default CookieHandler, so
     * java.net-based HTTP in the process shares it.
     */
    public static final CookieManager cookieManager = new CookieManager();
    public AppRepository movieRepository;
    public String movieId;
    public String movieUrl;
    /**
     * Used both as the period between runs of progressRunnable and as the delay before its first
     * run after playback resumes.
     */
    private static final int MOVIE_PROGRESS_INTERVAL = 60000; // 60 seconds in milliseconds
    public Handler progressHandler;
    /**
     * Self-rescheduling job on progressHandler. It re-posts itself only inside the playing branch,
     * so one run that finds the player paused or released ends the chain. onPlaybackStateChanged
     * and togglePlayPause restart it, and each first removes any pending copy so two chains never
     * overlap.
     */
    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // The null check matters because onTick and releasePlayer set player to null while
            // this job may still be queued.
            if (player != null && player.isPlaying()) {
                // تحديث وقت المشاهدة
                saveProgress();

                // تحديث بيانات الفيلم - إذا كان متاحاً
                if (movie != null && player != null) {
                    // saveProgress above applies its own 5-second threshold before contacting the
                    // server; the local record below is written on every run that has a known
                    // duration.
                    long position = player.getCurrentPosition();
                    long duration = player.getContentDuration();

                    // Content duration is C.TIME_UNSET, a negative value, until the source reports
                    // one, so this guard also prevents a division by zero. For example, 1,800,000
                    // ms watched of 5,400,000 ms gives 33.
                    if (duration > 0) {
                        // حساب النسبة المئوية
                        int percentage = (int) ((double) position / duration * 100.0);
                        // Keeps the stored percentage within 0–100 even if the position briefly
                        // reads past the duration.
                        percentage = Math.max(0, Math.min(100, percentage)); // التحقق من أن النسبة بين 0 و100

                        // تحديث حقول الفيلم
                        movie.setDurationViewed(position);
                        movie.setTotalDuration(duration);
                        movie.setPercentage(percentage);

                        // حفظ التغييرات في قاعدة البيانات
                        movieRepository.saveMovie(movie);
                    }
                }

                // إعادة جدولة التحديث
                progressHandler.postDelayed(this, MOVIE_PROGRESS_INTERVAL);
            }
        }
    };
    /**
     * Obtained from the same AppRepository.getInstance call as movieRepository. This reference
     * supplies the API client, token and phone number, and it is the object ChannelPoller is built
     * with.
     */
    public AppRepository sessionManager;
    public Movie movie;
    /**
     * After startPlayback this list may begin with an "Off" entry that has a null file, and the
     * first real subtitle then sits at index 1.
     */
    public List<Subtitle> subtitles;

    public static void logState(PlayerActivity activity, String state) {
        if (activity.player != null) {
            long currentPos = activity.player.getCurrentPosition();
            long bufferedPos = activity.player.getBufferedPosition();
            long ahead = bufferedPos - currentPos;
            int percentage = activity.player.getBufferedPercentage();

            String.format("Movie [%s] Current: %.1fs, Buffered: %.1fs, Ahead: %.1fs (%.0f sec), Total: %d%%",
                    state, currentPos / 1000.0, bufferedPos / 1000.0,
                    ahead / 1000.0, ahead / 1000.0, percentage);
        }
    }

    static {
        // Runs once per class load, before onCreate can install the manager as the default
        // handler.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    public PlayerView playerView;
    public ImageView blockedImage;
    public DataSource.Factory dataSourceFactory;
    public ExoPlayer player;
    /**
     * Built by buildMediaSource and reused as-is whenever the player is rebuilt or re-prepared, in
     * onVisible, onHidden and onPlayerError.
     */
    public ConcatenatingMediaSource mediaSource;
    /**
     * Recreated by every initializePlayer call and cleared by releasePlayer; onTracksChanged reads
     * its mapped track info.
     */
    public DefaultTrackSelector trackSelector;
    /**
     * Set at the end of onCreate, either fresh or restored from the bundle; initializePlayer
     * applies it, and onSaveInstanceState writes it back out.
     */
    public DefaultTrackSelector.Parameters trackSelectorParameters;
    /**
     * Last Tracks object seen by onTracksChanged. initializePlayer resets it to null, so the first
     * callback from a new player always runs the support checks.
     */
    public Tracks tracksInfo;
    /**
     * A separate Handler from progressHandler, although both use the main looper;
     * removeCallbacksAndMessages on this one does not touch progressRunnable.
     */
    public Handler mainHandler;
    public PlayerProgressTask progressTask;
    public Uri movieUri;
    /**
     * C.INDEX_UNSET means there is no position to restore, and startPlayback then takes the
     * resume-dialog or start-from-default path. releasePlayer and onSaveInstanceState overwrite it
     * with the live window index.
     */
    public int windowIndex;
    /**
     * Paired with windowIndex and restored by the seekTo in startPlayback; values are clamped to
     * at least 0 when captured.
     */
    public long positionMs;
    public TextView watermarkTop;
    public TextView watermarkBottom;
    /**
     * Its callback is this activity. It is started when playback becomes READY and playing,
     * cancelled on pause, and destroyed and set to null in onDestroy.
     */
    public ChannelPoller progressTracker;
    /**
     * Read by updatePlaybackSpeed, which applies it to the player and formats the speed label.
     */
    public float playbackSpeed = 1.0f;
    /**
     * Loaded from the "fit_mode" preference in onCreate. It selects the FIT or FILL resize mode
     * and moves the subtitles down 80 px in FIT mode.
     */
    public boolean fitToScreen = true;
    public long lastSavedPosition = 0;
    /**
     * Holds the saveProgress network calls, so onDestroy can cancel any that are still in flight.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created in onStart2 and removed from mainHandler 60 s later by the delayed hide task.
     */
    public PlayerRefreshTask sessionListener;
    public int controllerHideDelay = 10000; // 10 seconds
    // إضافة مرجع لحساب الوقت المنقضي
    public long lastProgressPosition = 0;
    /**
     * Set by pausing, idle or ended states and cleared by playing states. initializePlayer uses it
     * for playWhenReady, and it is saved across recreation as "isPaused".
     */
    public boolean wasPaused = false;

    public SeekBar seekBar;
    public FrameLayout playPauseButton;
    public FrameLayout subtitleToggleButton;
    public FrameLayout subtitleSettingsButton;

    public FrameLayout fitFillButton;
    public FrameLayout forwardButton;
    public FrameLayout rewindButton;
    public ImageView playIcon;
    public ImageView pauseIcon;
    public ImageView fitFillIcon;
    public FrameLayout speedDownButton;
    public FrameLayout speedUpButton;
    public TextView speedIndicator;

    public TextView titleView;
    public TextView subtitleText;
    public ImageView posterView;

    /**
     * Styles the subtitle view from the settings dialog values or the stored preferences: text
     * size in sp, a black background with the given alpha, and a white outlined font. The dialog
     * calls it through styleListener, and initializePlayer calls it with the saved levels.
     */
    public void applySubtitleStyle(float fontSize, int backgroundAlpha, int fontType) {
        // Returns without effect before playerView is set, or when the layout has no subtitle
        // view.
        if (playerView == null || playerView.getSubtitleView() == null) return;

        SubtitleView subtitleView = playerView.getSubtitleView();

        // تطبيق حجم الخط (ثابت)
        subtitleView.setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        // إنشاء لون الخلفية مع الشفافية
        int backgroundColor = Color.argb(backgroundAlpha, 0, 0, 0);  // أسود بشفافية متغيرة

// تحديد الخط بناءً على الإعدادات
        Typeface selectedTypeface;
        // Only a fontType of 0 selects the bundled font resource; any other value, including
        // out-of-range levels, falls back to Typeface.DEFAULT.
        if (fontType == 0) { // custom font
            selectedTypeface = ResourcesCompat.getFont(this, R.font.osama_font);
        } else { // Default
            selectedTypeface = Typeface.DEFAULT;
        }

// تطبيق جميع الإعدادات في CaptionStyleCompat واحد
        CaptionStyleCompat style = new CaptionStyleCompat(
                Color.WHITE,           // foreground color
                backgroundColor,       // background color with alpha
                Color.TRANSPARENT,     // window color
                CaptionStyleCompat.EDGE_TYPE_OUTLINE,  // edge type
                Color.BLACK,           // edge color
                selectedTypeface       // typeface
        );
        // A single CaptionStyleCompat replaces the whole style, so earlier background or font
        // settings do not carry over.
        subtitleView.setStyle(style);
    }


    /**
     * Redirects D-pad focus when nothing usable has focus: OK or Enter moves focus to play/pause
     * and Down moves it to the seek bar. In both cases the event is consumed so the press does not
     * also act on the old target.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
        int keyCode = event.getKeyCode();
        String keyName = KeyEvent.keyCodeToString(keyCode);

        View currentFocus = getCurrentFocus();

        if (currentFocus != null) {
            String focusInfo = currentFocus.getClass().getSimpleName() +
                    " id:" + currentFocus.getId();


        }
    }

    // Runs for every key event, down or up, before any routing, so any key press brings the
    // controller up.
    playerView.showController();
        // التعامل مع أزرار التحكم
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
        int keyCode = event.getKeyCode();

        // إذا كان الضغط على زر OK وكان التركيز على الـ PlayerView
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                keyCode == KeyEvent.KEYCODE_ENTER) {

            View currentFocus = getCurrentFocus();
            // The decor view and playerView count as "no real focus", the same as null, because
            // the controller buttons are the intended targets.
            if (currentFocus == null || currentFocus == playerView ||
                    currentFocus == getWindow().getDecorView()) {
                // تحويل التركيز إلى زر Play/Pause
                if (playPauseButton != null) {
                    playPauseButton.requestFocus();
                    // Returning true stops this key-down from reaching the newly focused button in
                    // the same press.
                    return true;
                }
            }
        }

        // أيضاً عند الضغط على Down من PlayerView
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            View currentFocus = getCurrentFocus();
            // Same focus test as above, applied to the Down key.
            if (currentFocus == null || currentFocus == playerView ||
                    currentFocus == getWindow().getDecorView()) {
                // تحويل التركيز إلى الـ SeekBar
                if (seekBar != null) {
                    seekBar.requestFocus();
                    return true;
                }
            }
        }
    }

    // Every other key, and every key-up, gets the normal dispatch and reaches onKeyUp or the
    // focused view.
    return super.dispatchKeyEvent(event);
}

    // متابعة التشغيل من آخر موضع محفوظ
    @Override
    public void onVisible() {
        // Seeks before setting the source and passes resetPosition=false, so the player keeps this
        // seek. For example, a durationViewed of 600,000 ms starts playback at minute 10.
        player.seekTo(movie.getDurationViewed());
        player.setMediaSource(mediaSource, false);
        player.prepare();
    }

    // بدء التشغيل من البداية
    @Override
    public void onHidden() {
        // No seek here, and resetPosition=false keeps the player's current position, which is 0
        // for a player just built by initializePlayer.
        player.setMediaSource(mediaSource, false);
        player.prepare();
    }

    /**
     * Added to each player built in initializePlayer. It keeps the progress job, tracker,
     * screen-on flag, controller visibility and wasPaused in step with playback state, and handles
     * errors and unsupported tracks.
     */
    public class PlayerListener implements Player.Listener {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            logState(PlayerActivity.this, "STATE_CHANGE");

            // BUFFERING and READY go into the first branch; IDLE and ENDED go into the second.
            if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
                // Only READY with the player actually playing restarts the periodic jobs. READY
                // while paused and BUFFERING reach the else branch, which just keeps the screen
                // on.
                if (playbackState == Player.STATE_READY && player.isPlaying()) {
                    if (progressHandler != null && progressRunnable != null) {
                        // Removing first means repeated READY callbacks never queue two copies of
                        // the job.
                        progressHandler.removeCallbacks(progressRunnable);
                        progressHandler.postDelayed(progressRunnable, MOVIE_PROGRESS_INTERVAL);
                    }

                    if (progressTracker != null) {
                        // Falls back to "Unknown Movie" when no record or title was loaded.
                        String movieTitle = (movie != null && movie.getTitle() != null)
                                ? movie.getTitle()
                                : "Unknown Movie";
                        progressTracker.start(movieTitle);
                    }

                    // Hiding the controller here, and in the else branch, gives an unobstructed
                    // picture whenever playback is running or buffering.
                    playerView.setKeepScreenOn(true);
                    playerView.hideController();
                    wasPaused = false;
                } else {
                    playerView.setKeepScreenOn(true);
                    playerView.hideController();
                    wasPaused = false;
                }
            } else {
                // On ENDED the periodic saves stop, and the record is marked ended at 100% so
                // startPlayback later restarts from the beginning instead of offering to resume.
                if (playbackState == Player.STATE_ENDED) {
                    stopProgressUpdates();

                    if (movie != null && player != null) {
                        movie.setDurationViewed(player.getCurrentPosition());
                        movie.setTotalDuration(player.getContentDuration());
                        movie.setEnded(true);
                        movie.setPercentage(100);
                        // Written through the DAO update call instead of saveMovie. The
                        // saveProgress call after it still applies its 5-second threshold.
                        movieRepository.database.movieDao().update(movie);
                        saveProgress();
                    }

                    playerView.showController();
                }
                // Both IDLE and ENDED count as paused, so a player rebuilt after them starts with
                // playWhenReady false.
                wasPaused = true;
                playerView.setKeepScreenOn(false);
            }
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            logState(PlayerActivity.this, isLoading ? "LOADING" : "NOT_LOADING");
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            // Exceptions thrown while recovering are caught here, and the controller is shown so
            // the user can act.
            try {
                if (error != null) {
                    error.getMessage();
                }

                if (isBehindLiveWindow(error)) {
                    windowIndex = C.INDEX_UNSET;
                    positionMs = C.TIME_UNSET;
                    // Builds a new player, track selector and listener; the existing mediaSource
                    // object is reused, not rebuilt.
                    releasePlayer();
                    initializePlayer();
                    // The single-argument setMediaSource resets to the default position, which
                    // rejoins the live edge after a behind-live-window error.
                    player.setMediaSource(mediaSource);
                    player.prepare();
                } else {
                    // عرض الأزرار المخصصة عند الخطأ
                    playerView.showController();

                }
            } catch (Exception e) {
                e.getMessage();
                // Guards against playerView being null when an error arrives.
                if (playerView != null) {
                    playerView.showController();
                }
            }
        }

        @Override
        public void onTracksChanged(Tracks tracksInfo) {
            // Compared by reference, so the unsupported-track toasts appear once per new
            // Tracks instance rather than on every callback.
            if (tracksInfo != PlayerActivity.this.tracksInfo) {
                // Null until the track selector has mapped tracks for the current source.
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                        trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        Toast.makeText(PlayerActivity.this, R.string.error_unsupported_video, Toast.LENGTH_SHORT).show();
                    }
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        Toast.makeText(PlayerActivity.this, R.string.error_unsupported_audio, Toast.LENGTH_SHORT).show();
                    }
                }
                // Stored so the toasts above fire once per new Tracks instance.
                PlayerActivity.this.tracksInfo = tracksInfo;
            }
        }
    }

    /**
     * Builds the player only when none exists, so the calls from onStart, onResume and
     * onPlayerError can overlap without creating two players. It requires playerView and
     * trackSelectorParameters, which onCreate sets.
     */
    public void initializePlayer() {
        if (player == null) {
            AdaptiveTrackSelection.Factory trackSelectionFactory =
                    new AdaptiveTrackSelection.Factory();


            ShowTvApp application = (ShowTvApp) getApplication();

            // EXTENSION_RENDERER_MODE_ON lets available extension decoders be used alongside the
            // platform ones.
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(application)
                    .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);

            trackSelector = new DefaultTrackSelector(this, trackSelectionFactory);
            // trackSelectorParameters is set at the end of onCreate, so this must not run earlier.
            trackSelector.setParameters(trackSelectorParameters);
            // Clearing this forces onTracksChanged to run its support checks for the new player.
            tracksInfo = null;

            // Playback starts after 0.5 s is buffered, or 2 s after a rebuffer; loading keeps at
            // least 30 s ahead and stops at 2 minutes.
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                    .setBufferDurationsMs(
                            30_000, // minBuffer = 30s
                            120_000, // maxBuffer = 2 minutes
                            500, // bufferForPlayback = 0.5s
                            2000 // bufferForPlaybackAfterRebuffer = 2s
                    )
                    .build();

            // These increments are used by the player's own seekBack and seekForward. The shown
            // buttons and keys seek with their own offsets instead.
            ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(this, renderersFactory)
                    .setTrackSelector(trackSelector)
                    .setLoadControl(loadControl)
                    .setSeekBackIncrementMs(10_000)
                    .setSeekForwardIncrementMs(10_000);

            player = playerBuilder.build();
            player.addListener(new PlayerListener());
            // A player rebuilt after a pause, an idle state or a restore with isPaused comes back
            // paused.
            player.setPlayWhenReady(!wasPaused);

            // EventLogger writes the player's events and track selections to logcat.
            EventLogger analyticsListener = new EventLogger(trackSelector);
            player.addAnalyticsListener(analyticsListener);

            playerView.setPlayer(player);

            // Same 80 px drop that updateResizeMode applies in FIT mode; it is repeated because
            // the subtitle view is styled again here.
            if (playerView.getSubtitleView() != null && fitToScreen) {
                playerView.getSubtitleView().setTranslationY(80f);
            }

            // The stored levels default to 2 for background, 4 for size and 0 for font.
            int currentBackgroundLevel = getSharedPreferences("subtitle_settings", MODE_PRIVATE)
                    .getInt("background_level", 2);
            // Math.min caps the stored levels at 4 and 9 before they index the dialog's arrays.
            int alpha = SubtitleStyleDialog.BACKGROUND_ALPHAS[Math.min(currentBackgroundLevel, 4)];

            int currentSizeLevel = getSharedPreferences("subtitle_settings", MODE_PRIVATE)
                    .getInt("size_level", 4);
            float fontSize = SubtitleStyleDialog.SIZE_VALUES[Math.min(currentSizeLevel, 9)];

            int currentFontLevel = getSharedPreferences("subtitle_settings", MODE_PRIVATE)
                    .getInt("font_level", 0);

            // Passing the raw font level works because applySubtitleStyle treats only 0 as the
            // custom font.
            applySubtitleStyle(fontSize, alpha, currentFontLevel);
        }
    }

    /**
     * Both checks must hold: the error code must be BEHIND_LIVE_WINDOW, and a
     * BehindLiveWindowException must appear somewhere in the cause chain, which is walked until
     * null.
     */
    private boolean isBehindLiveWindow(PlaybackException e) {
        if (e.errorCode != PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            return false;
        }
        Throwable cause = e.getCause();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    /**
     * Saves the current window and content position, clamped to at least 0, before releasing, so
     * the next startPlayback takes its haveStartPosition path and resumes there.
     */
    public void releasePlayer() {
        if (player != null) {
            if (player != null) {
                windowIndex = player.getCurrentWindowIndex();
                positionMs = Math.max(0, player.getContentPosition());
            }
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    /**
     * Builds a one-item ConcatenatingMediaSource for movieUri, merged with a side-loaded subtitle
     * when the given entry has a file. A null entry or the "Off" entry produces video only.
     */
    public ConcatenatingMediaSource buildMediaSource(Subtitle subtitle) {
        MediaSource[] mediaSources = new MediaSource[1];

        // 1. بناء مصدر الفيديو
        Uri videoUri = movieUri;
        // ExoPlayer infers the type from the URI's path, e.g. an .m3u8 path gives HLS, and other
        // paths fall back to progressive.
        int type = Util.inferContentType(videoUri, null);
        switch (type) {
            case C.TYPE_DASH:
                // Every branch uses DRM_UNSUPPORTED, so protected streams cannot play through this
                // source.
                mediaSources[0] = new DashMediaSource.Factory(dataSourceFactory)
                        .setDrmSessionManagerProvider(item -> DrmSessionManager.DRM_UNSUPPORTED) // ✅ DRM
                        .createMediaSource(MediaItem.fromUri(videoUri));
                break;
            case C.TYPE_HLS:
                // Chunkless preparation lets HLS prepare from the playlist alone when the playlist
                // declares its formats.
                mediaSources[0] = new HlsMediaSource.Factory(dataSourceFactory)
                        .setDrmSessionManagerProvider(item -> DrmSessionManager.DRM_UNSUPPORTED) // ✅ DRM
                        .setAllowChunklessPreparation(true)
                        .createMediaSource(MediaItem.fromUri(videoUri));
                break;
            case C.TYPE_SS:
                mediaSources[0] = new SsMediaSource.Factory(dataSourceFactory)
                        .setDrmSessionManagerProvider(item -> DrmSessionManager.DRM_UNSUPPORTED) // ✅ DRM
                        .createMediaSource(MediaItem.fromUri(videoUri));
                break;
            case C.TYPE_OTHER:
                // Plain files such as MP4 take this path.
                mediaSources[0] = new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .setDrmSessionManagerProvider(item -> DrmSessionManager.DRM_UNSUPPORTED) // ✅ DRM
                        .createMediaSource(MediaItem.fromUri(videoUri));
                break;
            default:
                // Any other inferred type, such as RTSP, throws out of startPlayback.
                throw new IllegalStateException("Unsupported type: " + type);
        }

        // 2. إضافة ترجمة
        if (subtitle != null && subtitle.getFile() != null) { // ✅ التحقق من وجود الملف
            // The subtitle is always declared as Arabic WebVTT with the default-selection flag,
            // whatever the entry's own language field says.
            Uri subTitleUri = Uri.parse(subtitle.getFile());
            MediaItem.SubtitleConfiguration subtitleConfig = new MediaItem.SubtitleConfiguration.Builder(subTitleUri)
                    .setRoleFlags(C.ROLE_FLAG_SUBTITLE)
                    .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                    .setMimeType(MimeTypes.TEXT_VTT)
                    .setLanguage("ar")
                    .build();

            // C.TIME_UNSET leaves the subtitle sample's duration unknown, so it spans the merged
            // video.
            SingleSampleMediaSource subtitleSource = new SingleSampleMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(subtitleConfig, C.TIME_UNSET);

            // دمج الفيديو مع الترجمة
            MediaSource mergedSource = new MergingMediaSource(mediaSources[0], subtitleSource);
            // MergingMediaSource plays the video and the subtitle as one item, so the
            // concatenation still holds a single window at index 0.
            mediaSources[0] = mergedSource;
        }

        // windowIndex values captured from this source are therefore always 0.
        return new ConcatenatingMediaSource(mediaSources);
    }

    /**
     * يبني مصدر الوسائط ويبدأ التشغيل، أو يعرض نافذة الاستئناف إذا كان للفيلم تقدم محفوظ.
     */
    public void startPlayback(List<Subtitle> subtitles) {
        // This aliases the caller's list, so the "Off" insert below changes it. onStart passes a
        // fresh copy each time.
        this.subtitles = subtitles;
        // The file check on entry 0 stops a second "Off" being added when onResume calls this
        // again with the same list, because entry 0 is then "Off", whose file is null.
        if (subtitles.size() > 0 && subtitles.get(0).getFile() != null) {
            this.subtitles.add(0, new Subtitle("Off", null, false));
        }
        // With "Off" inserted, index 1 is the first real subtitle. For example, [ar] becomes [Off,
        // ar] and "ar" is selected; an empty list plays with no subtitle.
        if (subtitles.size() > 1) {
            subtitles.get(1).setSelected(true);
            mediaSource = buildMediaSource(subtitles.get(1));
        } else {
            mediaSource = buildMediaSource(null);
        }

        // True after a release or a restored instance state, and false on a fresh launch, where
        // onCreate set INDEX_UNSET.
        boolean haveStartPosition = windowIndex != C.INDEX_UNSET;
        if (haveStartPosition) {
            // The seek comes first, and resetPosition is false on this path, so the saved position
            // survives prepare.
            player.seekTo(windowIndex, positionMs);
            player.setMediaSource(mediaSource, !haveStartPosition);
            player.prepare();

        } else {
            // A saved unfinished position opens ResumeDialog and sets no source here; onVisible
            // and onHidden, which this activity provides as the dialog's listener, are the methods
            // that set it.
            if (movie != null && movie.getDurationViewed() > 0 && !movie.isEnded()) {
                ResumeDialog dialog = new ResumeDialog();
                dialog.listener = PlayerActivity.this;
                // The fragment tag "fragment_resume" is the name the dialog is registered under in
                // the fragment manager.
                dialog.show(PlayerActivity.this.getSupportFragmentManager(), "fragment_resume");
            }
            else if (movie != null && movie.isEnded()) {
                // إزالة الفيلم من المشاهد بالفعل
                movie.setEnded(false);
                // Clearing the ended flag, then starting from the default position, means a
                // finished movie plays from the start.
                movieRepository.database.movieDao().update(movie);
                player.setMediaSource(mediaSource, !haveStartPosition);
                player.prepare();
            } else {
                // Covers a missing record or one with no saved position; playback starts from the
                // default position.
                player.setMediaSource(mediaSource, !haveStartPosition);
                player.prepare();
            }
        }
    }

    /**
     * Toggles playback and the two progress mechanisms together. Pausing triggers a final tracker
     * fetch and cancels its poll; playing re-arms progressRunnable and reschedules the tracker. It
     * does nothing when there is no player.
     */
    public void togglePlayPause() {
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
                wasPaused = true;
                if (progressTracker != null) {
                    try {
                        // Calls fetch(true) and then removes the pending pollTask, so polling
                        // stays stopped while paused; any exception here is swallowed so the pause
                        // still takes effect.
                        progressTracker.fetch(true);

                        if (progressTracker.handler != null && progressTracker.pollTask != null) {
                            progressTracker.handler.removeCallbacks(progressTracker.pollTask);
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            } else {
                player.play();
                wasPaused = false;
                // The 60 s delay means the first periodic save comes one full interval after
                // resuming.
                if (progressHandler != null) {
                    progressHandler.removeCallbacks(progressRunnable);
                    progressHandler.postDelayed(progressRunnable, MOVIE_PROGRESS_INTERVAL);
                }

                if (progressTracker != null) {
                    progressTracker.schedule();
                }
            }
            // Runs after either branch so the icon follows the player's isPlaying value.
            updatePlayPauseIcon();
        }
    }

    /**
     * Exactly one of the two icons is visible, chosen from player.isPlaying(); it does nothing if
     * either icon or the player is missing.
     */
    public void updatePlayPauseIcon() {
        if (playIcon != null && pauseIcon != null && player != null) {
            if (player.isPlaying()) {
                playIcon.setVisibility(View.GONE);
                pauseIcon.setVisibility(View.VISIBLE);
            } else {
                playIcon.setVisibility(View.VISIBLE);
                pauseIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Cancels only pending runs of progressRunnable on progressHandler and stops the tracker. The
     * progress task and watermark tasks on mainHandler are untouched.
     */
    public void stopProgressUpdates() {
        if (progressHandler != null && progressRunnable != null) {
            progressHandler.removeCallbacks(progressRunnable);
        }
        if (progressTracker != null) {
            progressTracker.stop();
        }
    }

    /**
     * Moves a visible watermark to a random spot inside its parent, keeping a 40 px margin from
     * the far edges and 20 px from the near ones.
     */
    public static void moveToRandomPosition(PlayerActivity activity, TextView watermark) {
        if (watermark != null && watermark.getVisibility() == View.VISIBLE) {
            // الحصول على الأبعاد المتاحة في الـ parent
            View parent = (View) watermark.getParent();
            // A width of 0 means the parent has not been laid out yet, so the move is skipped.
            if (parent != null && parent.getWidth() != 0) {
                // إضافة هوامش لضمان عدم الاقتراب من الحواف
                int margin = 40;

                // For example, a 1920 px parent and a 300 px watermark give maxX = 1580, so X
                // falls in [20, 1580). Math.max keeps the range from going negative when the
                // watermark is nearly as wide as the parent.
                int maxX = Math.max(parent.getWidth() - watermark.getWidth() - margin, margin);
                int maxY = Math.max(parent.getHeight() - watermark.getHeight() - margin, margin);

                // حساب موقع عشوائي جديد - مع هامش داخلي أيضاً
                float newX = (float) (Math.random() * (maxX - 20)) + 20;
                float newY = (float) (Math.random() * (maxY - 20)) + 20;

                watermark.setX(newX);
                watermark.setY(newY);
            }
        }
    }

    /**
     * Overrides the BaseActivity hook to return false for this screen.
     */
    @Override
    public boolean allowsIdleTimeout() {
        return false;
    }

    /**
     * Reads the movie extras, loads the record, wires views, preferences, listeners, cookies and
     * error messages, and then settles the restore state. The track selector parameters and start
     * position are set last, and initializePlayer depends on them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        Intent intent = getIntent();
        intent.getExtras().getString("movie_subtitle");
        // getExtras() is read without a null check, so the intent must carry "movie_url" and
        // "movie_id".
        movieUrl = intent.getExtras().getString("movie_url");
        movieId = intent.getExtras().getString("movie_id");
        movieUri = Uri.parse(movieUrl);
        movieRepository = AppRepository.getInstance(this);
        // Integer.valueOf throws if movie_id is not numeric, so creation fails before any view is
        // wired.
        movie = movieRepository.getMovie(Integer.valueOf(movieId));
        sessionManager = AppRepository.getInstance(this);
        progressHandler = new Handler(Looper.getMainLooper());
        progressTracker = new ChannelPoller(sessionManager);
        // Setting the callback lets the tracker's PollListener calls reach onRefreshed, onStart2
        // and onTick here.
        progressTracker.callback = this;

        ShowTvApp application = (ShowTvApp) getApplication();
        // Every media and subtitle source built in buildMediaSource uses this one factory from the
        // application.
        dataSourceFactory = application.createDataSourceFactory();
        mainHandler = new Handler(Looper.getMainLooper());

        playerView = findViewById(R.id.player_view);
        watermarkTop = findViewById(R.id.watermark_top);
        watermarkBottom = findViewById(R.id.watermark_bottom);
        blockedImage = findViewById(R.id.blocked_image);

        // These views live in the controller layout inside playerView, and any of them may be
        // null; every user checks before using one.
        seekBar = playerView.findViewById(R.id.modern_seekbar);
        playPauseButton = playerView.findViewById(R.id.btn_play_pause);
        subtitleToggleButton = playerView.findViewById(R.id.exo_display_subtitle);
        subtitleSettingsButton = playerView.findViewById(R.id.btn_subtitle_settings); // ✅ مهم: تحميل زر إعدادات الترجمة
        fitFillButton = playerView.findViewById(R.id.btn_fit_fill);
        forwardButton = playerView.findViewById(R.id.btn_forward);
        rewindButton = playerView.findViewById(R.id.btn_backward);
        playIcon = playerView.findViewById(R.id.exo_play);
        pauseIcon = playerView.findViewById(R.id.exo_pause);
        fitFillIcon = playerView.findViewById(R.id.iv_fit_fill);
        speedDownButton = playerView.findViewById(R.id.btn_speed_down);
        speedUpButton = playerView.findViewById(R.id.btn_speed_up);
        speedIndicator = playerView.findViewById(R.id.tv_speed_indicator);
        titleView = playerView.findViewById(R.id.player_title);
        subtitleText = playerView.findViewById(R.id.player_subtitle);
        posterView = playerView.findViewById(R.id.player_poster);

        if (movie != null) {
            if (titleView != null && movie.getTitle() != null) {
                titleView.setText(movie.getTitle());
            }
            if (subtitleText != null) {
                subtitleText.setVisibility(View.GONE);
            }
            String posterUrl = movie.getImageUrl(this);
            if (posterView != null && posterUrl != null && !posterUrl.isEmpty()) {
                // DiskCacheStrategy.ALL caches both the original and the resized poster, and the
                // placeholder shows until the load finishes.
                RequestOptions options = new RequestOptions().placeholder(R.drawable.placeholder_poster).diskCacheStrategy(DiskCacheStrategy.ALL);

                Glide.with(this)
                        .load(posterUrl)
                        .apply(options)
                        .into(posterView);
            }
        }

        // تطبيق إعدادات الملء/الملاءمة
        SharedPreferences prefs = getSharedPreferences("player_prefs", MODE_PRIVATE);
        // Defaults to fit mode when the preference has never been written.
        fitToScreen = prefs.getBoolean("fit_mode", true);
        updateResizeMode();

        // ضبط الـ listeners للأزرار
        setupButtonListeners();

        // Posted here and again in onStart, and removed in onStop and onDestroy.
        progressTask = new PlayerProgressTask(this);
        // The task is posted here and again in onStart, which removes the first copy before
        // posting.
        if (mainHandler != null) {
            mainHandler.post(progressTask);
        }

        // Installed only if it is not already the default, so recreating the activity keeps the
        // same shared store.
        if (CookieHandler.getDefault() != PlayerActivity.cookieManager) {
            CookieHandler.setDefault(PlayerActivity.cookieManager);
        }

        // SHOW_BUFFERING_ALWAYS shows the spinner while buffering, even if playWhenReady is false.
        playerView.setShowBuffering(playerView.SHOW_BUFFERING_ALWAYS);
        // Echoes each visibility change back to playerView; showing an already shown controller
        // also restarts its hide timeout.
        playerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                if (visibility == View.VISIBLE) {
                    playerView.showController();
                } else {
                    playerView.hideController();
                }
            }
        });
        // Turns decoder setup failures into specific messages; every other error, and any
        // exception while mapping, keeps the generic string.
        playerView.setErrorMessageProvider(new ErrorMessageProvider<PlaybackException>() {
            @Override
            public Pair<Integer, String> getErrorMessage(PlaybackException e) {
                String errorString = PlayerActivity.this.getString(R.string.error_generic);
                try {
                    Throwable cause = e != null ? e.getCause() : null;

                    // Only a decoder initialization failure as the direct cause gets a specific
                    // message.
                    if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                        MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                                (MediaCodecRenderer.DecoderInitializationException) cause;

                        MediaCodecInfo codecInfo = decoderInitializationException.codecInfo;
                        // A null codecInfo means no decoder was chosen. That is reported as a
                        // decoder query failure, a missing secure decoder, or no decoder for the
                        // MIME type, in that order.
                        if (codecInfo == null) {
                            if (decoderInitializationException.getCause() instanceof
                                    MediaCodecUtil.DecoderQueryException) {
                                errorString = PlayerActivity.this.getString(R.string.error_querying_decoders);
                            } else if (decoderInitializationException.secureDecoderRequired) {
                                errorString = PlayerActivity.this.getString(R.string.error_no_secure_decoder,
                                        decoderInitializationException.mimeType);
                            } else {
                                errorString = PlayerActivity.this.getString(R.string.error_no_decoder,
                                        decoderInitializationException.mimeType);
                            }
                        } else {
                            errorString = PlayerActivity.this.getString(R.string.error_instantiating_decoder,
                                    codecInfo.name);
                        }
                    }
                } catch (Exception e1) {
                    e1.getMessage();
                    errorString = PlayerActivity.this.getString(R.string.error_generic);
                }
                // The first element of the Pair is always 0; playerView displays the string.
                return Pair.create(0, errorString);
            }
        });
        // Initial focus on playerView lets the first OK or Down press be redirected in
        // dispatchKeyEvent.
        playerView.requestFocus();
        // Values from a saved state override the ones just read from the intent, and the movie
        // record is reloaded from the restored id.
        if (savedInstanceState != null) {
            trackSelectorParameters = DefaultTrackSelector.Parameters.CREATOR.fromBundle(
                    savedInstanceState.getBundle("track_selector_parameters"));

            windowIndex = savedInstanceState.getInt("window");
            positionMs = savedInstanceState.getLong("position");

            // 1️⃣ قراءة البيانات الأساسية فقط
            movieId = savedInstanceState.getString("movie.id");
            // Must match the keys written in onSaveInstanceState, or a restored activity gets a
            // null URL and Uri.parse fails.
            movieUrl = savedInstanceState.getString("movie.url");
            wasPaused = savedInstanceState.getBoolean("isPaused");

            // 2️⃣ إعادة بناء الـ URI المطلوب للتشغيل
            movieUri = Uri.parse(movieUrl);

            // 3️⃣ استعادة كائن الفيلم الجديد من الـ Repository
            this.movie = movieRepository.getMovie(Integer.valueOf(movieId));
        } else {
            // A fresh launch has no restore point, so startPlayback will check the movie record
            // for a resume position.
            trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder(this).build();
            windowIndex = C.INDEX_UNSET;
            positionMs = C.TIME_UNSET;
        }
    }

    /**
     * Switches the view's resize mode, the icon and the subtitle offset together. FIT leaves
     * letterbox space, so subtitles move 80 px down; FILL fills the view and resets the offset to
     * 0.
     */
    public void updateResizeMode() {
        if (playerView != null) {
            if (fitToScreen) {
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                if (fitFillIcon != null) {
                    fitFillIcon.setImageResource(R.drawable.ic_fit_screen); // تأكد من وجود هذه
                }
                if (playerView.getSubtitleView() != null) {
                    playerView.getSubtitleView().setTranslationY(80f);
                }
            } else {
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                if (fitFillIcon != null) {
                    fitFillIcon.setImageResource(R.drawable.ic_fill_screen); // تأكد من وجود هذه
                }
                if (playerView.getSubtitleView() != null) {
                    playerView.getSubtitleView().setTranslationY(0f);
                }
            }
        }
    }

    /**
     * Attaches click and key listeners to each controller view that was found. The int passed to
     * each shared listener class is the only thing that tells its instances apart, so changing one
     * changes which control it acts for.
     */
    private void setupButtonListeners() {
        // Seek Bar مع دعم DPAD
        if (seekBar != null) {
            // 1. إعداد Focus Navigation
            seekBar.setNextFocusLeftId(R.id.modern_seekbar);
            // Pointing left, right and up back at the seek bar keeps focus on it, so those D-pad
            // keys reach its key listener instead of moving focus.
            seekBar.setNextFocusRightId(R.id.modern_seekbar);

            seekBar.setNextFocusUpId(R.id.modern_seekbar); // يبقى في البار

            // 3. إعداد Listeners
            seekBar.setOnFocusChangeListener(new FocusListener(this, 1));

            // Converting between bar progress and player position is left to SeekBarListener.
            seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

            // معالجة مفاتيح DPAD داخل SeekBar
            seekBar.setOnKeyListener(new PlayerKeySeekListener(this, 1));
        }

        // Play/Pause
        if (playPauseButton != null) {
            playPauseButton.setOnClickListener(new PlayerSpeedClickListener(this, 1));

            playPauseButton.setOnKeyListener(new PlayerKeyListener(this, 1));
        }

        // Subtitle Toggle
        if (subtitleToggleButton != null) {
            subtitleToggleButton.setOnClickListener(new PlayerControlListener(this, 1));
            subtitleToggleButton.setOnKeyListener(new PlayerDpadListener(this, 1));
        }
        // Subtitle Settings Button
        if (subtitleSettingsButton != null) {
            // A new dialog is created on each click and shown under the tag
            // "subtitle_customization".
            subtitleSettingsButton.setOnClickListener(v -> {
                SubtitleStyleDialog styleDialog = new SubtitleStyleDialog();
                // The dialog reports its choices straight to applySubtitleStyle, so the changes
                // show on the current subtitle view at once.
                styleDialog.styleListener = this::applySubtitleStyle;
                styleDialog.show(getSupportFragmentManager(), "subtitle_customization");
            });
            subtitleSettingsButton.setOnKeyListener(new KeyEventListener(this, 0));
        }
        // Fit/Fill Button
        if (fitFillButton != null) {
            fitFillButton.setOnClickListener(new PlayerControlClickListener(this, 1));

            fitFillButton.setOnKeyListener(new FocusKeyListener(this, 1));
        }
        // Forward Button
        if (forwardButton != null) {
            forwardButton.setOnClickListener(new PlayerControlClickListener(this, 0));
            forwardButton.setOnKeyListener(new FocusKeyListener(this, 0));

        }

        // Rewind Button
        if (rewindButton != null) {
            // This click seeks back 30 s, clamped at 0, while the media rewind key in onKeyUp goes
            // back 10 s.
            rewindButton.setOnClickListener(v -> {
                if (player != null) {
                    player.seekTo(Math.max(player.getCurrentPosition() - 30000, 0));
                }
            });
            rewindButton.setOnKeyListener(new PlayerKeySeekListener(this, 0));
        }
        // Speed Down Button
        if (speedDownButton != null) {
            speedDownButton.setOnClickListener(new PlayerSpeedClickListener(this, 0));
            speedDownButton.setOnKeyListener(new PlayerKeyListener(this, 0));
        }

        // Speed Up Button
        if (speedUpButton != null) {
            speedUpButton.setOnClickListener(new PlayerControlListener(this, 0));
            speedUpButton.setOnKeyListener(new PlayerDpadListener(this, 0));
        }
    }

    /**
     * Applies playbackSpeed to the player and formats the label. For example, 1.0 gives "1x", 2.0
     * gives "2x", 1.5 becomes "1.50x" then "1.5x", 0.5 becomes "0.5x", and 1.25 stays "1.25x".
     */
    public void updatePlaybackSpeed() {
        if (player != null) {
            PlaybackParameters params = new PlaybackParameters(playbackSpeed);
            player.setPlaybackParameters(params);

            if (speedIndicator != null) {
                String speedText;
                // The exact float comparison works for values set directly, such as 1.0f.
                if (playbackSpeed == 1.0f) {
                    speedText = "1x";
                } else if (playbackSpeed == (int) playbackSpeed) {
                    speedText = String.format("%.0fx", playbackSpeed);
                } else {
                    // Removing ".00" and then "0x" drops trailing zeros from the two-decimal form.
                    speedText = String.format("%.2fx", playbackSpeed)
                            .replace(".00", "")
                            .replace("0x", "x");
                }
                speedIndicator.setText(speedText);
            }
        }
    }

    /**
     * Runs DispatchRunnable with this activity and the code 7 on the UI thread; runOnUiThread runs
     * it at once when already on that thread.
     */
    @Override
    public void onRefreshed() {
        runOnUiThread(new DispatchRunnable(this, 7));
    }

    /**
     * Chooses the subtitle list, then on API levels above 23 builds the player and starts playback
     * here, so the player exists whenever the activity is visible, including in multi-window.
     */
    @Override
    public void onStart() {
        super.onStart();

        // The intent's "subtitles" extra wins over the movie record's list; with neither, playback
        // runs without subtitles.
        List<Subtitle> parcelableArrayListExtra = getIntent().getParcelableArrayListExtra("subtitles");
        if (parcelableArrayListExtra != null && !parcelableArrayListExtra.isEmpty()) {
            // A fresh copy is passed to startPlayback, which may insert "Off" into it.
            subtitles = new ArrayList<>(parcelableArrayListExtra);
            for (int i = 0; i < subtitles.size(); i++) {
                Subtitle subtitle = subtitles.get(i);
                subtitle.getLanguage();
                subtitle.getFile();
            }
        } else if (movie != null && movie.getSubtitles() != null && !movie.getSubtitles().isEmpty()) {
            subtitles = new ArrayList<>(movie.getSubtitles());
            for (int i = 0; i < subtitles.size(); i++) {
                Subtitle subtitle = subtitles.get(i);
                subtitle.getLanguage();
                subtitle.getFile();
            }
        } else {
            subtitles = new ArrayList<>();
        }


        // API 23 and below build the player in onResume instead, matching the release in onPause.
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            initializePlayer();
            startPlayback(subtitles);

            if (playerView != null) {
                playerView.onResume();
            }
        }
        // Removing before posting keeps a single pending copy of the progress task.
        if (mainHandler != null && progressTask != null) {
            mainHandler.removeCallbacks(progressTask);
            mainHandler.post(progressTask);
        }
    }

    /**
     * Builds and starts playback on API 23 and below, and on newer levels whenever player is null
     * at this point; initializePlayer skips the build if onStart already made one.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Calling startPlayback again with the same list adds no second "Off", because entry 0
        // already has a null file.
        if (Util.SDK_INT <= Build.VERSION_CODES.M || player == null) {
            initializePlayer();
            startPlayback(subtitles);

            if (playerView != null) {
                playerView.onResume();
            }
        }
    }

    /**
     * Saves the record locally and calls saveProgress on every pause, because the activity may not
     * reach onStop. A duration that is not yet known stores 0%.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (movie != null && player != null) {
            long position = player.getCurrentPosition();
            long duration = player.getContentDuration();

            int percentage = 0;
            if (duration > 0) {
                percentage = (int) ((double) position / duration * 100.0);
                percentage = Math.max(0, Math.min(100, percentage));
            }

            movie.setDurationViewed(position);
            movie.setTotalDuration(duration);
            movie.setPercentage(percentage);
            movieRepository.saveMovie(movie);

            saveProgress();
        }
        // On API 23 and below the player is released here, pairing with its creation in onResume.
        if (Util.SDK_INT <= 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    /**
     * Stops the periodic jobs first so none runs during release, then saves progress while the
     * player still exists, and on newer APIs releases it.
     */
    @Override
    public void onStop() {
        // Stops both progressRunnable and the tracker before the player is released below.
        stopProgressUpdates();
        if (mainHandler != null && progressTask != null) {
            mainHandler.removeCallbacks(progressTask);
        }
        if (movie != null && player != null) {
            long position = player.getCurrentPosition();
            long duration = player.getContentDuration();

            int percentage = 0;
            if (duration > 0) {
                percentage = (int) ((double) position / duration * 100.0);
                percentage = Math.max(0, Math.min(100, percentage));
            }
            movie.setDurationViewed(position);
            movie.setTotalDuration(duration);
            movie.setPercentage(percentage);

            movieRepository.saveMovie(movie);
            saveProgress();
        }

        super.onStop();
        // Pairs with the creation in onStart on API levels above 23.
        if (Util.SDK_INT > 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    /**
     * Tears down in this order: network calls, the progress job and tracker, every mainHandler
     * callback, the player, then the tracker object itself.
     */
    @Override
    public void onDestroy() {
        if (disposables != null && !disposables.isDisposed()) {
            // clear() cancels the in-flight saveProgress calls and leaves the container usable.
            disposables.clear();
        }
        stopProgressUpdates();
        // Clears the progress task and every other callback posted on it.
        if (mainHandler != null) {
            // Passing null removes every callback and message on mainHandler, including the
            // progress task and watermark tasks; progressRunnable is on progressHandler and is
            // cancelled by stopProgressUpdates.
            mainHandler.removeCallbacksAndMessages(null);
        }
        // Has no effect if onStop already released the player.
        releasePlayer();
        if (progressTracker != null) {
            progressTracker.destroy();
            progressTracker = null;
        }
        super.onDestroy();
    }

    /**
     * Saves the live position when a player exists; otherwise the values captured by the last
     * releasePlayer are written. The keys match those read back in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (player != null) {
            windowIndex = player.getCurrentWindowIndex();
            positionMs = Math.max(0, player.getContentPosition());
        }

        // trackSelectorParameters is never null here, because onCreate assigns it on both paths.
        outState.putBundle("track_selector_parameters", trackSelectorParameters.toBundle());
        outState.putInt("window", windowIndex);
        outState.putLong("position", positionMs);
        outState.putString("movie.id", movieId);
        outState.putString("movie.url", movieUrl);
        outState.putBoolean("isPaused", wasPaused);
    }

    /**
     * Saves the record locally and calls saveProgress before leaving, then stops the periodic jobs
     * so none runs while the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (movie != null && player != null) {
            long currentPosition = player.getCurrentPosition();
            long duration = player.getContentDuration();
            int percentage = 0;
            if (duration > 0) {
                percentage = (int) ((double) currentPosition / duration * 100.0);
                percentage = Math.max(0, Math.min(100, percentage));
            }
            movie.setDurationViewed(currentPosition);
            movie.setTotalDuration(duration);
            movie.setPercentage(percentage);
            movieRepository.saveMovie(movie);

            saveProgress();
        }
        stopProgressUpdates(); // إيقاف مؤقت التحديث أيضاً
        super.onBackPressed();
    }

    /**
     * Sends the position in whole seconds and the percentage to the server. It does nothing
     * without a movie, player or repository, with an unknown duration, or when the position is
     * within 5 s of the last acknowledged one.
     */
    public void saveProgress() {
        if (movie == null || player == null || sessionManager == null) return;

        try {
            long currentPosition = player.getCurrentPosition();
            long duration = player.getContentDuration();

            // A duration that is not yet known means the percentage cannot be computed, so nothing
            // is sent.
            if (duration <= 0) return;

            // تجنب حفظ التقدم إذا لم يتغير بشكل كبير (أقل من 5 ثوان)
            if (Math.abs(currentPosition - lastProgressPosition) < 5000) {
                return;
            }

            // Reached only after a move of at least 5 s either way, backward seeks included; for
            // example 120,000 ms to 126,000 ms sends. A non-numeric movieId throws here and is
            // caught below.
            int movieIdInt = Integer.parseInt(movieId);
            // Integer division truncates, so 125,900 ms is sent as 125 seconds.
            long watchedSeconds = currentPosition / 1000;
            int percentage = (int) ((double) currentPosition / duration * 100.0);
            percentage = Math.max(0, Math.min(100, percentage)); // تأكد أن النسبة بين 0 و 100

            // Runs on the IO scheduler and delivers on the main thread; the token is sent as a
            // Bearer header.
            disposables.add(sessionManager.network.apiCodeAuth.saveMovieProgress(
                            movieIdInt,
                            watchedSeconds,
                            percentage,
                            "Bearer " + sessionManager.getToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        // Updated only on success, so a failed send is retried on the next call
                        // without waiting for another 5 s of movement.
                        lastProgressPosition = currentPosition; // تحديث آخر موضع
                    }, error -> {
                        error.getMessage();
                    }));

        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Shows the fingerprint watermark on the UI thread, then schedules the repeating watermark
     * task to start after 3 s and a cleanup that removes it and hides both labels after 60 s.
     */
    @Override
    public void onStart2() {
        runOnUiThread(() -> {
            // Fingerprint watermark, moved every 8 s and hidden after 60 s.
            if (!ChannelPoller.showFingerprint(watermarkTop, watermarkBottom, sessionManager != null ? sessionManager.getPhoneNumber() : null)) {
                // When showFingerprint returns false, no task is scheduled.
                return;
            }
            // The task gets mainHandler, and its pending runs are what the 60 s cleanup removes.
            sessionListener = new PlayerRefreshTask(this, mainHandler);
            mainHandler.postDelayed(sessionListener, 3000);
            // The cleanup hides both labels even if the task has moved them several times.
            mainHandler.postDelayed(() -> {
                mainHandler.removeCallbacks(sessionListener);
                watermarkTop.setVisibility(View.GONE);
                watermarkBottom.setVisibility(View.GONE);
            }, 60000);
        });
    }

    /**
     * Stops and releases the player directly rather than through releasePlayer, so no position is
     * captured. The onPause and onStop that follow finish() then find player null and skip their
     * saves.
     */
    @Override
    public void onTick() {
        runOnUiThread(() -> {
            // Watching elsewhere: the player stops and the screen closes.
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
            // finish() runs after the player is gone, so later lifecycle callbacks see player as
            // null.
            finish();
        });
    }

    /**
     * Handles media and D-pad keys on release; any key not handled here, or any key when there is
     * no player, goes to the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (player == null) {
            return super.onKeyUp(keyCode, event);
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                togglePlayPause();
                return true;

            case KeyEvent.KEYCODE_MEDIA_REWIND:
                if (player != null) {
                    // Clamped at 0; for example, 5,000 ms goes to 0.
                    long seekBack = Math.max(0, player.getCurrentPosition() - 10000);
                    player.seekTo(seekBack);
                    updateSeekBar();
                }
                return true;

            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                if (player != null) {
                    // When the duration is known the target is capped at it, e.g. 58,000 ms of
                    // 60,000 ms goes to 60,000; when it is C.TIME_UNSET the 10 s is added without
                    // a cap.
                    long seekForward = player.getDuration() == C.TIME_UNSET
                            ? player.getCurrentPosition() + 10000
                            : Math.min(player.getDuration(), player.getCurrentPosition() + 10000);
                    player.seekTo(seekForward);
                    updateSeekBar();
                }
                return true;

            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                togglePlayPause();
                return true;

            case KeyEvent.KEYCODE_MENU:
                // The Menu key acts as a click on the subtitle toggle button.
                if (subtitleToggleButton != null) {
                    subtitleToggleButton.performClick();
                }
                return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Maps the playback and buffered positions to thousandths of the duration. It does nothing
     * when the duration is unknown or zero.
     */
    public void updateSeekBar() {
        if (player != null && seekBar != null) {
            long duration = player.getDuration();
            long position = player.getCurrentPosition();

            if (duration > 0) {
                // The multiply happens before the divide on longs, so precision is kept; for
                // example, 30,000 ms of 120,000 ms gives 250.
                int progress = (int) ((position * 1000) / duration);
                seekBar.setProgress(progress);

                // The buffered position uses the same scale, so the bar's secondary fill runs
                // ahead of the playhead.
                int secondaryProgress = (int) ((player.getBufferedPosition() * 1000) / duration);
                seekBar.setSecondaryProgress(secondaryProgress);
            }
        }
    }

    /**
     * Wraps the base context with LocaleContexts before the activity uses it, so strings and
     * resources in this screen resolve through the wrapped context.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContexts.createLocalizedContext(newBase));
    }

}
