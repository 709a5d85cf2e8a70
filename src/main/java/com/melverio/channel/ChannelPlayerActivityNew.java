/*
 * Plays live TV channels full-screen with ExoPlayer and drives a category and channel menu from
 * remote-control keys. onCreate wires the views, builds an OkHttp-backed player with a short live
 * buffer and loads categories through RxJava chains whose results and errors reach the handler
 * classes on the main thread. selectChannel passes a channel to playChannel, which refreshes the
 * playing bar and grid marker. It then plays the URL directly, plays a URL cached in resolvedUrls,
 * or resolves a token-protected URL on a background thread. Every delayed task is posted on
 * mainHandler and removed before it is replaced, and onDestroy clears them all and releases the
 * player.
 */
package com.melverio.channel;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.melverio.BaseActivity;
import com.melverio.R;
import com.melverio.ShowTvApp;
import com.melverio.model.Channel;
import com.melverio.model.LiveCategory;

import app.ui.ChannelPoller;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import app.handlers.ActionConsumer;
import app.handlers.AppRepository;
import app.handlers.ChannelListConsumer;
import app.handlers.MixedResponseConsumer;
import app.handlers.MultiActionConsumer;
import app.handlers.ScreenUpdateConsumer;

import app.channel.listener.StreamUrlResolver;
import app.channel.listener.PlayerViewUpdater;
import app.channel.listener.ChannelPlayerTask;
import app.channel.listener.FavoritesLoadConsumer;
import app.channel.listener.FavoriteToggleConsumer;
import app.channel.listener.PlayerStartTask;
import app.channel.listener.FavoriteAddConsumer;
import app.channel.listener.ViewHideTask;
import app.channel.listener.PlayerCleanupTask;
import app.channel.listener.StreamResolveTask;
import app.channel.listener.PlayerStatusRefresher;
import app.channel.listener.PlayerEventListener;

/**
 * Serves as the poll listener for ChannelPoller and as the item listener for both grid adapters,
 * so callbacks from the tracker and both lists all reach this one instance and share its state.
 */
public class ChannelPlayerActivityNew extends BaseActivity implements ChannelPoller.PollListener, CategoryAdapter.CategoryListener, ChannelGridAdapter.GridListener {

    public static final int DEFAULT_INDEX = 0;

    public PlayerView playerView;
    public LinearLayout menuContainer;

    /**
     * Read from the LOAD_ALL_CHANNELS intent extra in onCreate and false when the extra is absent.
     */
    public boolean loadAllChannels = false;
    /**
     * Read from the play_specific_channel_id intent extra in onCreate and null when the extra is
     * absent.
     */
    public String specificChannelId  = null;

    public FrameLayout categoriesContainer;

    public FrameLayout channelsContainer;

    public RecyclerView categoriesRecycler;
    public RecyclerView channelsRecycler;

    public LinearLayout channelInfoOverlay;
    public ImageView channelInfoLogo;
    public TextView channelInfoName;
    public TextView channelInfoNumber;
    public TextView numberInputDisplay;
    public TextView errorText;
    public TextView watermarkTop;
    public TextView watermarkBottom;
    public ImageView blockedImage;
    /**
     * Created in onCreate with this activity as its callback. playChannel starts it or renames its
     * source, and onDestroy destroys it and sets it to null, so every use checks for null first.
     */
    public ChannelPoller playbackTracker;
    public ImageView playingChannelLogo;
    public TextView playingChannelName;
    public Button favoriteButton;

    public AppRepository channelRepository;

    /**
     * Read from the category_id intent extra in onCreate.
     */
    public String categoryId;

    public Channel currentChannel;

    public ExoPlayer player;
    public OkHttpDataSource.Factory httpDataSourceFactory;
    /**
     * Reset to 0 for each new channel in playChannel and raised by scheduleRetry, where it picks
     * the delay for the next reconnect.
     */
    public int retryCount = 0;
    /**
     * Cleared for each new channel. While it stays false, scheduleRetry shows the source error
     * instead of retrying.
     */
    public boolean sourceReady = false;
    public boolean channelPending = false;
    /**
     * The pending stream task that cancelRetry removes from mainHandler. Keeping the reference is
     * what makes it removable.
     */
    public ChannelPlayerTask pendingStreamRunnable;
    /**
     * The reconnect lambda built by scheduleRetry. cancelReconnect removes it so that at most one
     * reconnect waits at a time.
     */
    public Runnable pendingRetryRunnable;
    public PlayerStatusRefresher statusRefresher;

    /**
     * Gates the key handlers: digit entry, channel stepping and the select keys act on the menu
     * only while this is false. hideChannelList sets it back to true.
     */
    public boolean menuHidden = true;

    // 0. kategoriler
    // 1. kanallar
    // 2. favori butonu
    public FocusArea focusArea = FocusArea.CHANNELS;
    /**
     * Category position restored by hideChannelList, and only when it is a valid index into
     * categories.
     */
    public int lastSelectedIndex = 0;

    /**
     * Index in channels of the channel now playing. playChannel sets it, and the up and down keys
     * step from it.
     */
    public int currentIndex = 0;
    /**
     * Index played before the last selectChannel call, or -1 before any switch. The DEL key jumps
     * back to it.
     */
    public int previousIndex = -1;

    public boolean numberInputActive = false;
    /**
     * Digits typed so far, kept as text so that leading keys build a multi-digit number, for
     * example 1 then 2 giving "12".
     */
    public String numberInput = "";

    /**
     * Both lists are final, so the instances handed to the adapters in onCreate stay the ones this
     * class reads and indexes.
     */
    public final ArrayList<LiveCategory> categories = new ArrayList<>();
    public final ArrayList<Channel> channels = new ArrayList<>();

    public CategoryAdapter categoriesAdapter;
    public ChannelGridAdapter channelsAdapter;

    /**
     * Bound to the main looper, so every delayed task posted here runs on the UI thread. onDestroy
     * removes all of its callbacks and messages.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds every repository subscription. onDestroy clears it so that no result handler runs
     * after the activity is gone.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public ViewHideTask hideInfoRunnable;
    public PlayerStartTask numberInputRunnable;
    /**
     * Computed once in onCreate. It swaps the meaning of the left and right keys when moving focus
     * between categories, channels and the button.
     */
    public boolean isRtl = false; // layout direction

    /** Pre-resolved stream URLs keyed by channelId. Filled by prefetchChannelUrl(), consumed by playChannel(). */
    public final ConcurrentHashMap<String, String> resolvedUrls = new ConcurrentHashMap<>();

    /**
     * Moves a visible view to a random spot inside its parent. With a 1920x1080 parent and a
     * 300x50 view, maxX is 1920-300-40=1580 and maxY is 1080-50-40=990. Math.random is in [0,1),
     * so x falls in [20,1580) and y in [20,990). If the view is larger than its parent, each bound
     * clamps to 40, giving a range of [20,40).
     */
    public static void positionRandomly(ChannelPlayerActivityNew activity, TextView view) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;

        View parent = (View) view.getParent();
        // A parent width of 0 means layout has not happened yet, so there is no size to place the
        // view within.
        if (parent == null || parent.getWidth() == 0) return;

        final int MARGIN = 40;
        final int MARGIN_TWO = 20;

        int maxX = Math.max(parent.getWidth() - view.getWidth() - MARGIN, MARGIN);
        int maxY = Math.max(parent.getHeight() - view.getHeight() - MARGIN, MARGIN);

        float newX = (float)(Math.random() * (maxX - MARGIN_TWO)) + MARGIN_TWO;
        view.setX(newX);
        float newY = (float)(Math.random() * (maxY - MARGIN_TWO)) + MARGIN_TWO;
        view.setY(newY);
    }

    /** Cancel the pending stream task, if any. */
    public final void cancelRetry() {
        if (pendingStreamRunnable != null) {
            mainHandler.removeCallbacks(pendingStreamRunnable);
            // Setting the field to null lets repeated cancel calls skip the handler entirely.
            pendingStreamRunnable = null;
        }
    }

    /** Cancel any pending ExoPlayer reconnect retry. */
    public final void cancelReconnect() {
        if (pendingRetryRunnable != null) {
            mainHandler.removeCallbacks(pendingRetryRunnable);
            pendingRetryRunnable = null;
        }
    }

    /**
     * Resets the digit state, hides the on-screen digits and removes the pending number-entry
     * task, so no stale task fires after the input is gone.
     */
    public final void clearNumberInput() {
        numberInputActive = false;
        numberInput = "";
        numberInputDisplay.setVisibility(View.GONE);
        numberInputDisplay.setText("");
        mainHandler.removeCallbacks(numberInputRunnable);
    }

    /**
     * Turns the typed digits into a 1-based channel number. For "12" the index is 11, which plays
     * only when channels has at least 12 entries. "0" gives -1 and shows the not-found toast. A
     * string too long for an int, such as "99999999999", throws NumberFormatException and is
     * dropped silently. Every path ends by clearing the input.
     */
    public final void commitNumberInput() {
        if (numberInput.isEmpty()) {
            clearNumberInput();
            return;
        }

        try {
            int targetNumber = Integer.parseInt(numberInput);
            int index = targetNumber - 1; // user types channel number, index is 0-based

            if (index >= 0 && index < channels.size()) {
                selectChannel(index);
            } else {
                Toast.makeText(ChannelPlayerActivityNew.this,
                        getString(R.string.channel_not_found) + ": " + numberInput,
                        Toast.LENGTH_SHORT).show();
            }
        } catch (NumberFormatException ignore) {
        }

        clearNumberInput();
    }

    /**
     * Starts a fresh entry on the first digit, appends the digit and shows it. Any earlier
     * PlayerStartTask is removed before a new one is posted 2000 ms later, so only the timer from
     * the latest keypress survives.
     */
    public final void appendDigit(int digit) {
        if (!numberInputActive) {
            numberInputActive = true;
            numberInput = "";
        }

        numberInput += digit;
        numberInputDisplay.setText(numberInput);
        numberInputDisplay.setVisibility(View.VISIBLE);

        mainHandler.removeCallbacks(numberInputRunnable);
        numberInputRunnable = new PlayerStartTask(this, 0);
        mainHandler.postDelayed(numberInputRunnable, 2000);
    }

    /**
     * The three zones that D-pad focus moves between. setFocusArea blocks focus from entering the
     * zones that are not active.
     */
    public enum FocusArea {
        CATEGORIES,
        CHANNELS,
        BUTTON
    }

    /**
     * Fetches every live channel on the io scheduler and delivers it on the main thread. The first
     * consumer receives the result and the second receives any error. The disposable is kept so
     * that onDestroy can cancel an unfinished request.
     */
    public final void loadAllChannelList(){
        Disposable d = channelRepository.getAllLiveChannels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ChannelListConsumer(2, this, true),
                        new FavoriteToggleConsumer(this, 2)
                );
        disposables.add(d);
    }

    public final void loadCategoryChannels(LiveCategory category) {
        category.getName();
        category.getId();

        // Category id -999 loads the live favourites, -1 loads all channels, and any other id
        // loads that category's channels. Each branch uses its own result and error consumers.
        if (category.getId() == -999) {
            disposables.add(channelRepository.getLiveFavorites()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new MixedResponseConsumer(3, this, true),
                            new FavoritesLoadConsumer(this, 1)
                    ));
        } else {

            if(category.getId() == -1) {
                loadAllChannelList();
            } else {
                disposables.add(channelRepository.getLiveCategoryChannels(category.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new ActionConsumer(this, category, true, 1),
                                new FavoriteAddConsumer(this, 1)
                        ));
            }
        }
    }

    /**
     * Switches playback to a channel. Both timers are cancelled first so a reconnect or stream
     * task left from the old channel cannot act on the new one, and the retry state is reset so
     * the new source starts with a clean count and is not yet marked ready. A null channel changes
     * nothing.
     */
    public final void playChannel(Channel channel, int index) {
        if (channel == null) return;
        cancelReconnect();
        cancelRetry();
        retryCount = 0;
        sourceReady = false;
        channelPending = true;
        errorText.setVisibility(View.GONE);

        channel.getName();

        currentChannel = channel;
        currentIndex = index;
        // A running tracker only has its source name replaced, while a stopped one is started. A
        // channel without a name is reported as "Channel " followed by its id.
        if (playbackTracker != null) {
            String nameForStats = (channel.getName() != null)
                    ? channel.getName()
                    : ("Channel " + channel.getId());
            if (playbackTracker.running) {
                playbackTracker.source = nameForStats;
            } else {
                playbackTracker.start(nameForStats);
            }
        }

        playingChannelName.setText(channel.getName());
        String logoLink = channel.getLogoLink();

        if (logoLink != null && !logoLink.isEmpty()) {
            com.bumptech.glide.Glide.with(this).load(logoLink).into(playingChannelLogo);
        } else {
            com.bumptech.glide.Glide.with(this).clear(playingChannelLogo);
            playingChannelLogo.setImageResource(R.drawable.ic_channel_placeholder);
        }

        updateFavoriteButton(channel.isFavorite());

        if (favoriteButton != null && channelsRecycler != null) {
            // Posted to the channel grid, so the task runs from the grid's message queue after
            // work already queued there.
            channelsRecycler.post(new ChannelPlayerTask(this, 2));
        }

        // move the playing marker to the new position
        if (index >= 0 && index < channelsAdapter.getItemCount()) {
            int oldPosition = channelsAdapter.playingPosition;
            channelsAdapter.playingPosition = index;
            channelsAdapter.notifyItemChanged(oldPosition);
            channelsAdapter.notifyItemChanged(channelsAdapter.playingPosition);
        }

        String url = channel.getUrl();
        // A channel with no URL falls back to an address built from its id.
        if (url == null || url.isEmpty()) {
            url = "http://stream.example/api/channel/live/id/" + channel.getId();
        }

        // Only URLs containing /api/stream/v3/ need resolving, and only when the repository holds
        // a non-empty token. Every other URL is played as it is.
        boolean needsTokenResolve = url.contains("/api/stream/v3/");
        String token = channelRepository.getToken();
        if (needsTokenResolve && token != null && !token.isEmpty()) {
            String cached = resolvedUrls.get(currentChannel.getId());
            // A URL prefetched for this channel plays at once and is removed, so it is used only
            // once. Without it, resolution runs in the background.
            if (cached != null) {
                // instant start from cache
                resolvedUrls.remove(currentChannel.getId());
                playUri(Uri.parse(cached));
            } else {
                resolveStream(Uri.parse(url), token);
            }
        } else {
            playUri(Uri.parse(url));
        }
    }

    public final void playUri(Uri uri) {
        uri.toString();
        // Does nothing once onDestroy has released the player and set it to null.
        if (player == null) return;

        try {
            String path = uri.toString().toLowerCase();
            // Any URI containing "m3u8" anywhere counts as HLS, so ".../live.m3u8?t=1" uses the
            // HLS factory while ".../stream.ts" falls through to the progressive one.
            boolean isHls = path.endsWith(".m3u8") || path.contains(".m3u8?") || path.contains("m3u8");

            MediaItem.LiveConfiguration liveConfiguration =
                    new MediaItem.LiveConfiguration.Builder()
                            .build();

            MediaItem mediaItem = new MediaItem.Builder()
                    .setUri(uri)
                    .setLiveConfiguration(liveConfiguration)
                    .build();

            BaseMediaSource mediaSource;

            if (isHls) {
                // Chunkless preparation lets HLS prepare from the playlist without first loading
                // media chunks. Both factories fetch through the OkHttp data source with the app's
                // user agent.
                mediaSource = new HlsMediaSource.Factory(httpDataSourceFactory)
                        .setAllowChunklessPreparation(true)
                        .createMediaSource(mediaItem);
            } else {
                mediaSource = new ProgressiveMediaSource.Factory(httpDataSourceFactory)
                        .createMediaSource(mediaItem);
            }

            // Stopping and clearing first ensures the previous channel's source is dropped before
            // the new one is set, prepared and started.
            player.stop();
            player.clearMediaItems();
            player.setMediaSource(mediaSource);
            player.prepare();
            player.setPlayWhenReady(true);

        } catch (Exception e) {
            e.getMessage();
            Toast.makeText(this, getString(R.string.error_playing_channel) + ": " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pre-resolve the stream URL for a channel in the background and cache it.
     * No-op if already cached or the channel is null.
     */
    public final void prefetchChannelUrl(Channel channel) {
        if (channel == null) return;
        if (resolvedUrls.containsKey(channel.getId())) {
            channel.getName();
            return;
        }

        String rawUrl = channel.getUrl();
        if (rawUrl == null || rawUrl.isEmpty()) {
            rawUrl = "http://stream.example/api/channel/live/id/" + channel.getId();
        }
        boolean needsResolve = rawUrl.contains("/api/stream/v3/");
        String token = channelRepository.getToken();
        if (!needsResolve || token == null || token.isEmpty()) {
            resolvedUrls.put(channel.getId(), rawUrl);
            channel.getName();
            return;
        }

        final String ua;
        String ph = channelRepository.getPhoneNumber();
        // The user agent is the stored phone number, or "ShowTvApplication" when none is stored.
        // onCreate and resolveStream apply the same rule.
        ua = (ph != null && !ph.isEmpty()) ? ph : "ShowTvApplication";
        final Uri uri = Uri.parse(rawUrl);
        // The id and name are copied into finals before the thread starts, so the resolver
        // receives the values from the moment of the call.
        final String channelId = channel.getId();
        final String channelName = channel.getName();

        new Thread(new StreamUrlResolver(this, uri, ua, token, channelId, channelName)).start();
    }

    /**
     * Captures the id of the current channel now, or null when there is none, and hands it with
     * the URI, user agent and token to a StreamResolveTask on a new thread.
     */
    public final void resolveStream(Uri uri, String token) {
        String channelId = currentChannel != null ? currentChannel.getId() : null;
        String ua = channelRepository.getPhoneNumber();
        final String finalUa = (ua != null && !ua.isEmpty()) ? ua : "ShowTvApplication";

        new Thread(new StreamResolveTask(this, uri, finalUa, token, channelId)).start();
    }

    /**
     * Schedule a retry of whatever is currently in {@link #currentChannel}:
     * a short delay for the first attempts, then a longer one.
     * If the source never became ready, the source error is shown instead.
     */
     public final void scheduleRetry() {
        if (currentChannel == null) return;
        if (!sourceReady) {
            errorText.setText(getString(R.string.source_error));
            errorText.setVisibility(View.VISIBLE);
            return;
        }
         cancelReconnect();
         final int MAX_TRY = 20;
        final int QUICK_RETRY_DELAY_MS = 2000;
        final int SLOW_RETRY_DELAY = 5000;
        retryCount++;
        int delay = retryCount <= MAX_TRY
                ? QUICK_RETRY_DELAY_MS
                : SLOW_RETRY_DELAY;
        // The id captured here lets the delayed lambda compare it with the channel current when it
        // fires. After a switch, a stale retry does nothing.
        final String retryChannelId = currentChannel.getId();
        // The retry re-prepares the source only while the same channel is still current.
        pendingRetryRunnable = () -> {
            if (player != null && currentChannel != null && retryChannelId.equals(currentChannel.getId())) {
                player.prepare();
                player.setPlayWhenReady(true);
            }
        };
        mainHandler.postDelayed(pendingRetryRunnable, delay);
    }

    /**
     * FOCUS_BLOCK_DESCENDANTS keeps D-pad focus out of an inactive list, and
     * FOCUS_AFTER_DESCENDANTS lets the active list's rows take it. BUTTON blocks both lists so
     * focus can rest on favoriteButton. The method only sets these flags, and callers request
     * focus themselves.
     */
    public final void setFocusArea(FocusArea area) {
        focusArea = area;
        switch (area) {
            case CATEGORIES:
                channelsContainer.setDescendantFocusability(
                        ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                categoriesContainer.setDescendantFocusability(
                        ViewGroup.FOCUS_AFTER_DESCENDANTS);
                break;
            case CHANNELS:
                categoriesContainer.setDescendantFocusability(
                        ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                channelsContainer.setDescendantFocusability(
                        ViewGroup.FOCUS_AFTER_DESCENDANTS);
                break;
            case BUTTON:
                categoriesContainer.setDescendantFocusability(
                        ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                channelsContainer.setDescendantFocusability(
                        ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                break;
        }
    }

    /**
     * Hides the overlay and removes its pending hide task, so the task cannot fire later.
     * INVISIBLE keeps the menu's layout space, unlike GONE. The grid selection returns to the
     * playing channel and the category selection to the last valid category. A PlayerViewUpdater
     * is then posted to the menu container.
     */
    public final void hideChannelList() {
        menuHidden = true;
        channelInfoOverlay.setVisibility(View.GONE);
        mainHandler.removeCallbacks(hideInfoRunnable);
        menuContainer.setVisibility(View.INVISIBLE);
        setFocusArea(FocusArea.CHANNELS);

        // reset selection to last played channel
        channelsAdapter.setSelectedPosition(currentIndex);
        // reset category selection to last selected category
        if(lastSelectedIndex >= 0 && lastSelectedIndex < categories.size()){
            categoriesAdapter.setSelectedPosition(lastSelectedIndex);
        }
        menuContainer.post(new PlayerViewUpdater(this, 1));
    }

    public final void selectChannel(int index) {
        // Out-of-range indexes, including any index into an empty list, are ignored without
        // changing state.
        if (index < 0 || index >= channels.size()) {
            channels.size();
            return;
        }

        // previousIndex is saved before playChannel overwrites currentIndex. A null entry still
        // updates previousIndex but plays nothing and shows no overlay.
        previousIndex = currentIndex;
        Channel channel = channels.get(index);
        playChannel(channel, index);

        if (channel != null) {
            channelInfoName.setText(channel.getName());
            // Shows a 1-based number, so index 0 reads as channel 1, matching the numbers typed in
            // commitNumberInput.
            channelInfoNumber.setText(getString(R.string.channel) + " " + (index + 1));

            String logoLink = channel.getLogoLink();

            if (logoLink != null && !logoLink.isEmpty()) {
                com.bumptech.glide.Glide.with(this).load(logoLink).into(channelInfoLogo);
            } else {
                com.bumptech.glide.Glide.with(this).clear(channelInfoLogo);
                channelInfoLogo.setImageResource(R.drawable.ic_channel_placeholder);
            }

            channelInfoOverlay.setVisibility(View.VISIBLE);
            // The earlier hide task is removed before a new one is posted for 3000 ms, so quick
            // switches keep the overlay up until 3 s after the last one.
            mainHandler.removeCallbacks(hideInfoRunnable);
            hideInfoRunnable = new ViewHideTask(this, 0);
            mainHandler.postDelayed(hideInfoRunnable, 3000);
        }
    }

    /**
     * The label names the action the button will take: a filled star offers removal and an empty
     * star offers adding.
     */
    public final void updateFavoriteButton(boolean isFavorite) {
        if (isFavorite) {
            favoriteButton.setText("★ " + getString(R.string.remove));
        } else {
            favoriteButton.setText("☆ " + getString(R.string.add));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_channel_player_new);

        isRtl = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

        channelRepository = AppRepository.getInstance(this);
        playbackTracker = new ChannelPoller(channelRepository);
        playbackTracker.callback = this;
        categoryId = getIntent().getStringExtra("category_id");
        loadAllChannels = getIntent().getBooleanExtra("LOAD_ALL_CHANNELS", false);
        specificChannelId = getIntent().getStringExtra("play_specific_channel_id");

        playerView = findViewById(R.id.player_view);
        menuContainer = findViewById(R.id.menu_container);
        categoriesContainer = findViewById(R.id.categories_container);
        channelsContainer = findViewById(R.id.channels_container);
        categoriesRecycler = findViewById(R.id.categories_recycler);
        channelsRecycler = findViewById(R.id.channels_recycler);
        channelInfoOverlay = findViewById(R.id.channel_info_overlay);
        channelInfoLogo = findViewById(R.id.channel_info_logo);
        channelInfoName = findViewById(R.id.channel_info_name);
        channelInfoNumber = findViewById(R.id.channel_info_number);
        numberInputDisplay = findViewById(R.id.number_input_display);
        errorText = findViewById(R.id.error_text);
        watermarkTop = findViewById(R.id.watermark_top);
        watermarkBottom = findViewById(R.id.watermark_bottom);
        blockedImage = findViewById(R.id.blocked_image);
        LinearLayout playingInfoBar = findViewById(R.id.playing_info_bar);
        playingChannelLogo = findViewById(R.id.playing_channel_logo);
        playingChannelName = findViewById(R.id.playing_channel_name);
        favoriteButton = findViewById(R.id.btn_favorite);
        // The click acts on the channel current when the button is pressed. Each repository call
        // subscribes with a result consumer and an error consumer, and its disposable is kept for
        // onDestroy.
        favoriteButton.setOnClickListener(v -> {
            // ★ removes the playing channel from the live favourites, ☆ adds it.
            if (currentChannel == null) return;
            if (currentChannel.isFavorite()) {
                disposables.add(channelRepository.removeLiveFavorite(currentChannel.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new FavoriteToggleConsumer(this, 1), new ScreenUpdateConsumer(this, 3)));
            } else {
                disposables.add(channelRepository.addLiveFavorite(currentChannel.getCategoryId(), currentChannel.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new FavoriteAddConsumer(this, 0), new MultiActionConsumer(this, 5)));
            }
        });

        FocusLockedLayoutManager catLayoutManager = new FocusLockedLayoutManager();
        FocusLockedLayoutManager chanLayoutManager = new FocusLockedLayoutManager();
        categoriesRecycler.setLayoutManager(catLayoutManager);
        channelsRecycler.setLayoutManager(chanLayoutManager);

        categoriesRecycler.setPreserveFocusAfterLayout(true);
        channelsRecycler.setPreserveFocusAfterLayout(true);
        // Without item animators, the notifyItemChanged calls that move the playing marker redraw
        // rows immediately instead of running change animations.
        categoriesRecycler.setItemAnimator(null);
        channelsRecycler.setItemAnimator(null);

        // The menu starts visible while menuHidden stays true. The key handlers follow the flag,
        // not the view's visibility.
        menuContainer.setVisibility(View.VISIBLE);

        setFocusArea(FocusArea.CHANNELS); // başlangıcta kanal odaklı başla

        String ua;
        String ph = channelRepository.getPhoneNumber();
        ua = (ph != null && !ph.isEmpty()) ? ph : "ShowTvApplication";

        // Build HTTP data source factory from the app's shared client
        okhttp3.OkHttpClient httpClient = ((ShowTvApp) getApplication()).getHttpClient();
        httpDataSourceFactory = new OkHttpDataSource.Factory(httpClient)
                .setUserAgent(ua);

        // Keeps between 2 s and 10 s of media buffered, starts playback after 0.5 s is buffered
        // and resumes after 1 s once a rebuffer occurs. Time thresholds take priority over
        // byte-size limits.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(2_000, 10_000, 500, 1_000)
                .setPrioritizeTimeOverSizeThresholds(true)
                .build();

        player = new ExoPlayer.Builder(this)
                .setLoadControl(loadControl)
                .build();

        playerView.setPlayer(player);
        // On-screen controls are disabled because all control comes through the key handlers.
        playerView.setUseController(false);

        player.addListener(new PlayerEventListener(this));

        categoriesAdapter = new CategoryAdapter(categories, this);
        categoriesRecycler.setAdapter(categoriesAdapter);

        // The grid starts with currentIndex, which is 0 at this point, as its initial position.
        channelsAdapter = new ChannelGridAdapter(channels, currentIndex, this);
        channelsRecycler.setAdapter(channelsAdapter);

        // Categories load on the io scheduler and arrive on the main thread. The first consumer
        // receives the list and the second receives any error.
        Disposable d = channelRepository.getLiveCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new FavoritesLoadConsumer(this, 0),
                        new FavoriteToggleConsumer(this, 0)
                );

        disposables.add(d);
    }

    @Override
    public final void onDestroy() {
        if (playbackTracker != null) {
            playbackTracker.destroy();
            playbackTracker = null;
        }
        super.onDestroy();

        cancelReconnect();
        cancelRetry();

        if (player != null) {
            player.release();
            player = null;
        }

        disposables.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!menuHidden) {
            if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                appendDigit(keyCode - KeyEvent.KEYCODE_0);
                return true;
            }

            if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
                appendDigit(keyCode - KeyEvent.KEYCODE_NUMPAD_0);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        KeyEvent.keyCodeToString(keyCode);
        android.support.v4.media.f_2.k(focusArea);

        switch (keyCode) {
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
            case KeyEvent.KEYCODE_PAGE_DOWN:
                if (!menuHidden) {
                    int prev1 = currentIndex - 1;
                    if (prev1 < 0) prev1 = channels.size() - 1;
                    selectChannel(prev1);
                    return true;
                }
                return false;

            case KeyEvent.KEYCODE_CHANNEL_UP:
            case KeyEvent.KEYCODE_PAGE_UP:
                if (!menuHidden) {
                    int next1 = currentIndex + 1;
                    if (next1 >= channels.size()) next1 = 0;
                    selectChannel(next1);
                    return true;
                }
                return false;

            case KeyEvent.KEYCODE_DPAD_UP:
                if (!menuHidden) {
                    int next = currentIndex + 1;
                    if (next >= channels.size()) next = 0;
                    selectChannel(next);
                    return true;
                }
                return false;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (!menuHidden) {
                    int prev = currentIndex - 1;
                    if (prev < 0) prev = channels.size() - 1;
                    selectChannel(prev);
                    return true;
                }
                return false;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                android.support.v4.media.f_2.k(focusArea);
                boolean ltrLeft = !isRtl;
                // While menuHidden is false, the key is consumed without moving focus. Otherwise
                // focus steps one zone in the direction the layout gives this key.
                if (!menuHidden) return true;

                if (ltrLeft) {
                    // LTR: categories ← channels ← button
                    if (focusArea == FocusArea.BUTTON) {
                        setFocusArea(FocusArea.CHANNELS);
                        channelsAdapter.setSelectedPosition(currentIndex);
                        channelsRecycler.scrollToPosition(currentIndex);
                        android.view.View selCh = channelsRecycler.getLayoutManager().findViewByPosition(currentIndex);
                        if (selCh != null) selCh.requestFocus();
                        else channelsRecycler.post(new PlayerViewUpdater(this, 0));
                    } else if (focusArea == FocusArea.CHANNELS) {
                        setFocusArea(FocusArea.CATEGORIES);
                        int selCat = categoriesAdapter.selectedPosition;
                        android.view.View selCatView = categoriesRecycler.getLayoutManager().findViewByPosition(selCat);
                        if (selCatView != null) {
                            selCatView.requestFocus();
                        } else {
                            categoriesRecycler.requestFocus();
                        }
                    }
                } else {
                    // RTL: button → channels → categories
                    if (focusArea == FocusArea.CATEGORIES) {
                        setFocusArea(FocusArea.CHANNELS);
                        android.view.View selCh = channelsRecycler.getLayoutManager().findViewByPosition(channelsAdapter.selectedPosition);
                        if (selCh != null) selCh.requestFocus();
                        else channelsRecycler.requestFocus();
                    } else if (focusArea == FocusArea.CHANNELS) {
                        setFocusArea(FocusArea.BUTTON);
                        favoriteButton.requestFocus();
                    }
                    // BUTTON has nothing further left
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                android.support.v4.media.f_2.k(focusArea);
                boolean ltrRight = !isRtl;
                if (!menuHidden) return true;

                if (ltrRight) {
                    // LTR: categories → channels → button
                    if (focusArea == FocusArea.CATEGORIES) {
                        setFocusArea(FocusArea.CHANNELS);
                        android.view.View selCh = channelsRecycler.getLayoutManager().findViewByPosition(channelsAdapter.selectedPosition);
                        if (selCh != null) selCh.requestFocus();
                        else channelsRecycler.requestFocus();
                    } else if (focusArea == FocusArea.CHANNELS) {
                        setFocusArea(FocusArea.BUTTON);
                        favoriteButton.requestFocus();
                    }
                } else {
                    // RTL: button ← channels ← categories
                    if (focusArea == FocusArea.BUTTON) {
                        setFocusArea(FocusArea.CHANNELS);
                        channelsAdapter.setSelectedPosition(currentIndex);
                        channelsRecycler.scrollToPosition(currentIndex);
                        android.view.View selCh = channelsRecycler.getLayoutManager().findViewByPosition(currentIndex);
                        if (selCh != null) selCh.requestFocus();
                        else channelsRecycler.post(new ChannelPlayerTask(this, 0));
                    } else if (focusArea == FocusArea.CHANNELS) {
                        setFocusArea(FocusArea.CATEGORIES);
                        int selCat = categoriesAdapter.selectedPosition;
                        android.view.View selCatView = categoriesRecycler.getLayoutManager().findViewByPosition(selCat);
                        if (selCatView != null) {
                            selCatView.requestFocus();
                        } else {
                            categoriesRecycler.requestFocus();
                        }
                    }
                }
                return true;

            // Flips menuHidden. When it was true, it becomes false and the container is set to
            // GONE. Otherwise hideChannelList runs.
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (menuHidden) {
                    menuHidden = false;
                    menuContainer.setVisibility(View.GONE);
                } else {
                    hideChannelList();
                }
                return true;

            case KeyEvent.KEYCODE_BUTTON_SELECT:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Pending digits are committed before any menu action, so the select keys confirm
                // a typed number first.
                if (numberInputActive) {
                    commitNumberInput();
                    return true;
                }

                if (menuHidden){
                    // Returning false here leaves the key to other handlers.
                    return false;
                } else {
                    hideChannelList();
                }
                return true;

            case KeyEvent.KEYCODE_BACK:
                // The back key cancels typed digits first, then hides the list, and finishes the
                // activity only when the flag is already true.
                if (numberInputActive) {
                    clearNumberInput();
                    return true;
                }

                if (!menuHidden) {
                    hideChannelList();
                } else {
                    this.finish();
                }
                return true;

            case KeyEvent.KEYCODE_DEL:
                // After a jump, selectChannel stores the channel just left as previousIndex, so
                // repeated presses switch between the same two channels. The key is consumed even
                // when there is nothing to jump to.
                if (previousIndex >= 0 && previousIndex < channels.size() && previousIndex != currentIndex) {
                    selectChannel(previousIndex);
                    return true;
                }
                return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public final boolean allowsIdleTimeout() {
        return false;
    }

    @Override
    public final void onStart2() {
        // runOnUiThread runs the task at once when already on the main thread and posts it
        // otherwise, so these tracker callbacks update views safely from any thread.
        runOnUiThread(new ChannelPlayerTask(this, 3));
    }

    @Override
    public final void onTick() {
        runOnUiThread(new PlayerCleanupTask(this, 1));
    }

    @Override
    public final void onRefreshed() {
        runOnUiThread(new PlayerViewUpdater(this, 2));
    }
}
