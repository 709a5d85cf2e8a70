/*
 * Plays live channels full screen behind a remote-driven overlay that holds a category column, a
 * channel list and a favorite button. onCreate reads the Intent extras to decide whether to fetch
 * every channel, show a list it was given, or build the category column, whose selection loads
 * channels through RxJava (io thread in, main thread out). Channel changes from list clicks, keys
 * and retries all set currentChannel and currentIndex, call releasePlayer and then playUri, which
 * prepares a fresh ExoPlayer or first resolves the stream on a background thread. Shared flags
 * (controlsVisible, inCategories, inChannelList, userNavigated, numberEntryActive) decide what
 * each remote key means. Pending restarts and retries live on mainHandler, so clearing its queue
 * cancels them.
 */
package com.melverio.channel;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.h_2;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.bumptech.glide.Glide;
import com.melverio.BaseActivity;
import com.melverio.R;
import com.melverio.ShowTvApp;
import com.melverio.model.Channel;
import com.melverio.model.LiveCategory;

import app.handlers.AppRepository;
import app.handlers.FocusListener;
import app.handlers.RemoteKeyListener;
import app.handlers.ResultConsumer;
import app.ui.ChannelPoller;
import app.ui.ConnectivityMonitor;
import app.channel.listener.ChannelHomeResultHandler;
import app.channel.listener.CategoryClickListener;
import app.channel.listener.ConsumeAllKeyListener;
import app.channel.listener.ChannelActionCallback;
import app.channel.listener.ChannelActionConsumer;
import app.channel.listener.FavoritesScrollListener;
import app.channel.listener.FavoriteChannelsConsumer;
import app.channel.listener.DeferredChannelAction;
import app.channel.listener.ConnectionErrorTask;
import app.channel.listener.FavoriteRetryConsumer;
import app.channel.listener.HomeActivityTask;
import app.channel.listener.LiveCategoryAdapter;
import app.channel.listener.PlaybackStartTask;
import app.channel.listener.UnfavoriteRetryConsumer;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import provider.RepositoryProvider;

/**
 * Receives three kinds of callback: list clicks and favorite toggles (ChannelActionCallback),
 * category clicks (it is passed to LiveCategoryAdapter as its listener) and poll events from
 * ChannelPoller.
 */
public class ChannelHomeActivity extends BaseActivity implements
        ChannelActionCallback,
        CategoryClickListener,
        ChannelPoller.PollListener {
    /**
     * The cookie store is static, so every instance of the activity shares it. onCreate installs
     * it as the JVM-wide default CookieHandler. ACCEPT_ORIGINAL_SERVER keeps only cookies whose
     * domain matches the server that sent them.
     */
    public static final CookieManager cookieManager = new CookieManager();
    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }
    /**
     * Started with the channel name in playUri, stopped in releasePlayer, destroyed and set to
     * null in onDestroy. Every use checks for null, so later releases skip it.
     */
    public ChannelPoller streamController;
    /**
     * Created as the last step of onCreate. onDestroy unregisters it without a null check, so it
     * relies on onCreate having finished.
     */
    public ConnectivityMonitor connectivityMonitor;
    public ChannelListFragment channelListFragment;
    public RepositoryProvider repositoryProvider;
    /**
     * Holds the subscription of the latest loadChannels call only. It is disposed before each new
     * load and in onPause, onStop and onDestroy, so a late category result is never delivered
     * after the screen has gone.
     */
    public io.reactivex.disposables.Disposable loadDisposable;

    public int remainingSkips;

    /**
     * -1 means there is no channel to go back to. The C/DEL key swaps this value with
     * currentIndex, and switchToTypedChannel, zapping and list clicks record the old index here.
     */
    public int previousIndex = -1;
    /**
     * Filled from the auto_play_first extra only in the live_categories intent branch.
     * setupCategories passes it to loadChannels for the preselected category.
     */
    public boolean autoPlayFirst = false;
    /**
     * Mirrors the last setChannelPanelVisible call. While false the overlay is hidden and BACK,
     * left/right and the favorite button behave as in full-screen playback.
     */
    public boolean controlsVisible = true;
    /**
     * True after the user has moved or clicked in the channel list. A center press while it is
     * true hides the panels; playChannel, opening the panel and changing category reset it.
     */
    public boolean userNavigated = false;

    public FragmentManager fragmentManager;
    public String categoryId;
    public View channelInfoContainer;
    public boolean hasPendingLoad;
    public boolean suppressListFocus;
    /**
     * Says which column up/down keys are routed to while the overlay is visible: the category
     * recycler when true, the channel recycler when false. Left sets it, right clears it.
     */
    public boolean inCategories = true;
    /**
     * False only in full-screen playback, entered by clicking the playing channel again or by a
     * center press after navigating. In that state up/down zap through channels, digits start
     * number entry and C/DEL returns to the previous channel.
     */
    public boolean inChannelList = true;
    /**
     * How long showChannelInfo keeps the channel banner visible: 4000 ms, that is 4 seconds.
     */
    private static final long INFO_DURATION_MS = 4000L;
    public Button favoriteButton;
    public ConstraintLayout categoriesHolder;

    // Channel Display Views
    public TextView channelLabelView;
    public ImageView channelLogoView;

    public ImageView radioImage;

    // Player Fields
    public DefaultTrackSelector trackSelector;
    public DefaultTrackSelector.Parameters trackParameters;
    public PlayerView playerView = null;
    public ExoPlayer player;
    /**
     * Set by playUri and cleared by releasePlayer. The ended-stream restart checks it when it
     * runs, so a restart scheduled before a release does nothing.
     */
    public Uri currentUri;
    /**
     * Set only while the retry runnable calls playUri, so playUri keeps retryAttempts instead of
     * zeroing it. ErrorMessageFormatter also reads it to add a retrying hint.
     */
    public boolean retrying = false;
    /**
     * Consecutive retry count. STATE_READY and any playUri call made outside a retry reset it to
     * 0. retryPlayback uses it to choose a 2 s or 10 s delay.
     */
    public int retryAttempts = 0;

    /**
     * Main-looper handler shared by ended-stream restarts and error retries. playUri,
     * releasePlayer, retryPlayback and onDestroy all call removeCallbacksAndMessages(null) on it,
     * so any of them cancels every pending restart or retry.
     */
    public Handler mainHandler = new Handler(android.os.Looper.getMainLooper());

    public Channel currentChannel;
    public Channel previousChannel;

    /**
     * List that zapping, number entry and C/DEL index into with currentIndex and previousIndex. It
     * comes from the channel_list extra or from the fragment's list when full screen is entered,
     * and replaceChannel swaps entries in place.
     */
    public List<Channel> channels;

    // Category Views
    public RecyclerView categoriesRecycler;
    public LiveCategoryAdapter categoryAdapter;
    public List<LiveCategory> liveCategories;
    public LiveCategory selectedCategory;

    /**
     * Position of the playing channel in channels and in the fragment's adapter. In the list it
     * also tracks the row that up/down and page keys move to. positionFavoriteButton treats a
     * negative value as "nothing playing".
     */
    public int currentIndex;

    /**
     * Digits typed so far as a string. It stays null until the first digit key sets it and is
     * reset to "" whenever entry ends.
     */
    public String numberInput;

    public TextView channelName;
    public TextView detailsText;

    public TextView channelNumberText;

    public ConstraintLayout channelsHolder;

    public boolean numberEntryActive = false;
    /**
     * Created on the first digit key and reused after that. Each digit clears its queue and posts
     * a new 2 s timer that commits the entry.
     */
    public Handler numberHandler;

    /**
     * Id of the channel in the Channel extra, passed to the fragment as channel_id. onCreate sets
     * it after the intent branches, so fragments made inside those branches receive null; only the
     * fragment created when there is no live_categories extra receives it.
     */
    public String stagedChannelId;

    /**
     * Request code that onActivityResult matches before reading the returned channel position.
     */
    private static final int REQ_PLAYER = 231;


    /**
     * Builds the screen from the Intent. Views are looked up first, then one of three loading
     * modes runs, then the cookie handler, error text, track parameters and connectivity monitor
     * are set up. The player itself is created later, in onStart or onResume.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_home);

        // Apply theme-aware overlay colors
        String activeTheme = AppRepository.getInstance(this).getAppTheme();
        boolean isLightTheme = "light".equals(activeTheme);

        // The alpha byte B3 makes the category and channel panels partly transparent so the video
        // shows through. Light theme gets a white tint; any other theme value, including null,
        // gets black.
        int overlayColor = isLightTheme
                ? Color.parseColor("#B3FFFFFF")
                : Color.parseColor("#B3000000");

        // Any exception while colouring the panels is caught and ignored, so onCreate continues.
        try {
            View categoriesBg = findViewById(R.id.cl_categories_holder);
            if (categoriesBg != null) categoriesBg.setBackgroundColor(overlayColor);
            View channelsBg = findViewById(R.id.cl_channels_holder);
            if (channelsBg != null) channelsBg.setBackgroundColor(overlayColor);
        } catch (Exception e) { }

        playerView = findViewById(R.id.player_view);
        // The player view and all its children are kept out of focus, so D-pad focus stays with
        // the lists and the favorite button and never lands on player controls.
        if (playerView != null) {
            playerView.setFocusable(false);
            playerView.setFocusableInTouchMode(false);
            playerView.setDescendantFocusability(android.view.ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        radioImage = findViewById(R.id.radioImageView);

        channelLogoView    = findViewById(R.id.channel_logo);
        channelNumberText = findViewById(R.id.tv_channel_number);
        channelName        = findViewById(R.id.channel_name);
        channelLabelView   = findViewById(R.id.channel_number);
        detailsText        = findViewById(R.id.text_details);
        channelsHolder     = findViewById(R.id.cl_channels_holder);
        categoriesHolder   = findViewById(R.id.cl_categories_holder);
        findViewById(R.id.channel_info);
        channelInfoContainer = findViewById(R.id.channel_info_container);
        // Favorite Button
        favoriteButton = findViewById(R.id.btn_add_favorite);
        if (favoriteButton != null) {
            // A click toggles the favorite state of the playing channel through onChannelSelected.
            // It does not toggle the focused row.
            favoriteButton.setOnClickListener(v -> onChannelSelected(currentChannel));
            favoriteButton.setOnFocusChangeListener(new FocusListener(this, 3));
            favoriteButton.setOnKeyListener(new RemoteKeyListener(this, 2));
        }

        findViewById(R.id.include);
        ConstraintLayout fragmentContainer = findViewById(R.id.cl_channels_holder);

        categoriesRecycler = findViewById(R.id.recycler_categories);
        if (categoriesRecycler != null) {
            androidx.recyclerview.widget.LinearLayoutManager lm =
                    new androidx.recyclerview.widget.LinearLayoutManager(this);
            lm.setOrientation(androidx.recyclerview.widget.RecyclerView.VERTICAL);
            categoriesRecycler.setLayoutManager(lm);
            // Keys sent directly to the category recycler go to ConsumeAllKeyListener. onKeyUp
            // moves through categories by calling the recycler's dispatchKeyEvent.
            categoriesRecycler.setOnKeyListener(new ConsumeAllKeyListener());
        }

        fragmentManager = getSupportFragmentManager();
        repositoryProvider = new RepositoryProvider(this);
        AppRepository repository = AppRepository.getInstance(this);

        // Poll callbacks (onStart2, onRefreshed, onTick) are delivered to this activity.
        streamController = new ChannelPoller(repository);
        streamController.callback = this;
        if (getIntent().getExtras() != null) {
            // category_id is passed to the fragment and compared with "Radio" below to decide
            // whether radioImage is shown.
            categoryId = getIntent().getExtras().getString("category_id");
        }

        boolean shouldLoadAll = getIntent().getBooleanExtra("LOAD_ALL_CHANNELS", false);

        // The three modes are checked in order and only one runs: LOAD_ALL_CHANNELS, then
        // channel_list, then live_categories. For example, an intent with both channel_list and
        // live_categories takes the second branch, which builds the category column and shows the
        // given list.
        if (shouldLoadAll) {
            if (getIntent().hasExtra("live_categories")) {
                liveCategories = (List<LiveCategory>) getIntent().getSerializableExtra("live_categories");
            }

            // The fragment is created before the request, so the all-channels result can fill it.
            // ChannelHomeResultHandler and ChannelActionConsumer receive the result and the error
            // on the main thread.
            setupChannelFragment();

            // Load all channels
            ((AppRepository) repositoryProvider.repository)
                    .getAllLiveChannels()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ChannelHomeResultHandler(this, 0), new ChannelActionConsumer(this, 0));

        } else if (getIntent().hasExtra("channel_list")) {
            ArrayList<Channel> preFetchedChannels = (ArrayList<Channel>) getIntent().getSerializableExtra("channel_list");

            // Get live categories if available
            if (getIntent().hasExtra("live_categories")) {
                liveCategories = (List<LiveCategory>) getIntent().getSerializableExtra("live_categories");
                setupCategories(); // show categories navbar
            }

            // Set up fragment and then populate with pre-fetched channels
            setupChannelFragment();

            // Waits 200 ms so the fragment transaction has run. The lambda reads
            // channelListFragment when it runs, so if setupChannelFragment is called again below,
            // the newer fragment is the one filled. If the fragment is still not added by then,
            // the list is never filled.
            new Handler().postDelayed(() -> {
                Fragment fragment = channelListFragment;
                if (fragment != null && fragment.isAdded()) {
                    if (preFetchedChannels != null) {
                        channelListFragment.setChannelList(preFetchedChannels);
                        channels = preFetchedChannels;

                        // Auto-play first channel if requested
                        if (getIntent().getBooleanExtra("auto_play_first", false)) {
                            // Only index 0 is auto-played, through playChannel. An empty list
                            // plays nothing.
                            if (!preFetchedChannels.isEmpty()) {
                                Channel firstChannel = preFetchedChannels.get(0);
                                firstChannel.getName();
                                playChannel(firstChannel, 0);
                            }
                        }
                    }
                }
            }, 200);

        } else if (getIntent().hasExtra("live_categories")) {
            // Only load categories if not already provided
            if (liveCategories == null) {
                // Only this branch sets selectedCategory and autoPlayFirst. setupCategories then
                // highlights that category and loads its channels.
                liveCategories = (List<LiveCategory>) getIntent().getSerializableExtra("live_categories");

                // Get selected category from Intent
                if (getIntent().hasExtra("selected_category")) {
                    selectedCategory = (LiveCategory) getIntent().getSerializableExtra("selected_category");
                    selectedCategory.getName();
                    selectedCategory.getId();
                }

                // Get auto-play flag
                autoPlayFirst = getIntent().getBooleanExtra("auto_play_first", false);

                setupCategories();
            }
        }

        // Check if this is radio category and show radio image
        if ("Radio".equals(categoryId)) {
            // The radio image is shown only when category_id is exactly "Radio". playUri loads
            // each channel's logo into it whether or not it is visible.
            radioImage.setVisibility(View.VISIBLE);
        } else {
            radioImage.setVisibility(View.GONE);
        }

        // Remember the requested channel for the channel list
        if (getIntent().hasExtra("Channel") && getIntent().hasExtra("position")) {
            // Only the channel's id is kept. The position extra must be present for this step to
            // run, but its value is not read here.
            Serializable channelExtra = getIntent().getSerializableExtra("Channel");
            stagedChannelId = ((Channel) channelExtra).getId();
        }

        // Without a live_categories extra, a fragment is created here as well. In the
        // LOAD_ALL_CHANNELS and channel_list modes a fragment already exists, and replace swaps it
        // for this one in the same container.
        if (!getIntent().hasExtra("live_categories")) {
            // Simple fragment setup when no categories provided
            setupChannelFragment();
        }

        // The cookie manager is installed only if it is not already the default, so creating the
        // activity again does not reset the default.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        // PlayerView shows the text from ErrorMessageFormatter when playback fails. The default
        // track parameters built here are applied to each selector that initPlayer creates.
        playerView.setErrorMessageProvider(new ErrorMessageFormatter());
        trackParameters = new DefaultTrackSelector.ParametersBuilder(this).build();

        connectivityMonitor = new ConnectivityMonitor(this, new ConnectivityHandler());
    }

    /**
     * Above API 23 the player is created in onStart and released in onStop; at or below it, this
     * happens in onResume and onPause. Both pairs test the same Util.SDK_INT boundary, so each
     * side creates and releases the player exactly once.
     */
    @Override
    public final void onStart() {
        super.onStart();
        if (Util.SDK_INT > 23) {
            initPlayer();
            if (playerView != null) {
                playerView.onResume();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // On newer APIs this also creates a player when none exists, so a resume that follows no
        // onStart-created player still gets one.
        if (Util.SDK_INT <= 23 || player == null) {
            initPlayer();
            if (playerView != null) {
                playerView.onResume();
            }
        }
    }

    /**
     * The pending category load is dropped on pause whatever the API level, because its consumers
     * touch views and may start playback.
     */
    @Override
    public final void onPause() {
        super.onPause();

        // Cancel any pending load requests
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }

        if (Util.SDK_INT <= 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();

        // Cancel any pending load requests
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }

        if (Util.SDK_INT > 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    @Override
    public final boolean allowsIdleTimeout() {
        return false;
    }

    @Override
    public final void onStart2() {
    }

    @Override
    public final void onRefreshed() {
    }

    /**
     * The tick is moved to the UI thread with runOnUiThread, so HomeActivityTask can update views
     * whichever thread ChannelPoller ticks from.
     */
    @Override
    public final void onTick() {
        runOnUiThread(new HomeActivityTask(this, 1));
    }

    /**
     * releasePlayer runs first, while streamController still exists, so the poller is stopped and
     * then destroyed. Setting the field to null makes any later release skip it.
     */
    @Override
    public final void onDestroy() {

        releasePlayer();

        // Clean up handlers
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        // Cancel any pending load requests
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        if (streamController != null) {
            streamController.destroy();
            streamController = null;
        }
        connectivityMonitor.unregister();
        super.onDestroy();
    }

    /**
     * Does nothing if no categories were given. Otherwise it adds a Favorites category with id -1
     * at position 0, so adapter positions are one ahead of liveCategories. For example, [News,
     * Sports] becomes [Favorites, News, Sports] with Sports at position 2. loadChannels treats id
     * -1 as the favorites request.
     */
    public final void setupCategories() {
        if (liveCategories == null || liveCategories.isEmpty()) {
            return;
        }

        // Build category list with the favorites category at the top.
        java.util.ArrayList<LiveCategory> allCategories = new java.util.ArrayList<>();

        LiveCategory expectedCatInstance = new LiveCategory();
        expectedCatInstance.setId(-1);
        expectedCatInstance.setName(getString(R.string.channel_category_favorites));
        allCategories.add(expectedCatInstance);

        allCategories.addAll(liveCategories);
        categoryAdapter = new LiveCategoryAdapter(this, allCategories, this);
        categoriesRecycler.setAdapter(categoryAdapter);

        // A preselected category is highlighted and loaded at once. The scroll to it waits 100 ms
        // so the recycler has laid out its rows.
        if (selectedCategory != null) {
            selectCategory(selectedCategory);
            loadChannels(selectedCategory, autoPlayFirst);
            new Handler().postDelayed(() -> {
                LiveCategory cat = selectedCategory;
                LiveCategoryAdapter adapter = categoryAdapter;
                if (adapter != null && adapter.selectedPosition >= 0 && categoriesRecycler != null) {
                    categoriesRecycler.scrollToPosition(adapter.selectedPosition);
                    cat.getName();
                }
            }, 100L);
        }
    }

    /**
     * Each call creates a new fragment and replaces whatever is in the list container. Its
     * arguments hold categoryId and stagedChannelId as they are at the moment of the call.
     */
    public final void setupChannelFragment() {

        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putString("category_id", categoryId);
        fragmentArgs.putString("channel_id", stagedChannelId);
        channelListFragment = new ChannelListFragment();

        channelListFragment.setArguments(fragmentArgs);
        fragmentManager.beginTransaction().replace(R.id.fragment_channel_list, channelListFragment, "fragment_channels").commit();

        // The scroll listener is attached in a posted task because the fragment's recyclerView
        // does not exist until the commit has run. If it is still null when the task runs, no
        // listener is attached.
        new Handler().post(() -> {
            if (channelListFragment != null && channelListFragment.recyclerView != null) {
                channelListFragment.recyclerView.addOnScrollListener(new FavoritesScrollListener(this));
            }
        });
    }

    /**
     * Starts playback of a URI and updates the related UI. Callers normally call releasePlayer
     * first. The player is either built right here through prepareMedia or later by
     * PlaybackStartTask.
     */
    public final void playUri(Uri uri) {

        // Only a retry keeps the counter. For example, after 15 failed retries the 16th retry
        // still counts as attempt 16 and waits 10 s, while a user's channel change starts again at
        // 0.
        if (!retrying) {
            retryAttempts = 0; // Reset for new URLs
        }
        currentUri = uri;
        mainHandler.removeCallbacksAndMessages(null); // Cancel any pending retries

        // Clear any pending channel number entry on playback
        if (channelNumberText != null) {
            channelNumberText.setVisibility(View.GONE);
            channelNumberText.setText("");
        }
        // Starting any playback ends channel number entry, so a timer that is still pending finds
        // numberEntryActive false and does nothing.
        if (numberEntryActive) {
            numberEntryActive = false;
            numberInput = "";
        }

        AppRepository repository = AppRepository.getInstance(this);
        // The display name becomes the HTTP User-Agent on both paths. The token only decides which
        // path is taken and is handed to PlaybackStartTask.
        String displayName = repository.getDisplayName();
        String password = repository.getToken();

        // Stream URLs of this API are resolved on a background thread first
        if (uri.toString().contains("/api/stream/v3/") &&
                password != null && !password.isEmpty()) {
            // The resolving thread runs PlaybackStartTask with both the parsed URI and its string
            // form. Any other URI, or an empty token, goes straight to prepareMedia on the calling
            // thread.
            String uriString = uri.toString();
            new Thread(new PlaybackStartTask(this, uri, displayName, password, uriString, 0)).start();
        } else {
            prepareMedia(uri, displayName);
        }

        // Start polling via ChannelPoller
        if (streamController != null && currentChannel != null) {
            // The poller starts even when playback was handed to the background thread. It is
            // keyed by channel name, with "Unknown Channel" when the name is null.
            String channelId = currentChannel.getName() != null ?
                    currentChannel.getName() : "Unknown Channel";
            streamController.start(channelId);
        }

        if (currentChannel != null && radioImage != null) {
            Glide.with(this)
                    .load(currentChannel.getLogoLink())
                    .into(radioImage);
        }
    }

    /**
     * Builds a fresh ExoPlayer for each URI and releases any existing one first, including the one
     * from initPlayer. This player uses the default track selector and renderers, so
     * trackParameters and the EventLogger from initPlayer do not apply to it.
     */
    public final void prepareMedia(Uri uri, String displayName) {

        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

        // A live target offset of 5000 ms asks the player to stay about 5 seconds behind the live
        // edge.
        ExoPlayer.Builder builder = new ExoPlayer.Builder(this)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(this)
                        .setLiveTargetOffsetMs(5000));

        player = builder.build();

        playerView.setPlayer(player);

        OkHttpDataSource.Factory okHttpFactory = new OkHttpDataSource.Factory(
                ((ShowTvApp)getApplication()).getHttpClient())
                .setUserAgent(displayName);

        MediaItem mediaItem = new MediaItem.Builder()
                .setUri(uri)
                .setLiveConfiguration(new MediaItem.LiveConfiguration.Builder().build())
                .build();

        String uriStringLower = uri.toString().toLowerCase();
        // HLS is detected from the lowercased URL only. For example, ".../index.M3U8?t=1" contains
        // ".m3u8?" and uses HlsMediaSource, while ".../live.ts" uses ProgressiveMediaSource.
        boolean isHls = uriStringLower.endsWith(".m3u8") || uriStringLower.contains(".m3u8?");

        // HLS uses chunkless preparation; progressive streams use the default load-error retry
        // policy. Both fetch through the application's OkHttp client with the display name as the
        // user agent.
        BaseMediaSource mediaSource = isHls
                ? new HlsMediaSource.Factory(okHttpFactory).setAllowChunklessPreparation(true).createMediaSource(mediaItem)
                : new ProgressiveMediaSource.Factory(okHttpFactory).setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy()).createMediaSource(mediaItem);

        // Each new player gets its own PlaybackListener, so restarts and retries follow the
        // current player.
        player.addListener(new PlaybackListener());
        player.setMediaSource(mediaSource);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    /**
     * Creates a player only when none exists: adaptive track selection, the stored
     * trackParameters, and extension renderers allowed after the built-in ones of the same type.
     * It sets no media, so content arrives only through playUri and prepareMedia, which replaces
     * this player.
     */
    public final void initPlayer() {
        if (player == null) {
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();

            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(
                    (ShowTvApp) getApplication()
            );

            renderersFactory.setExtensionRendererMode(
                    DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);

            trackSelector = new DefaultTrackSelector(this, trackSelectionFactory);
            trackSelector.setParameters(trackParameters);

            player = new ExoPlayer.Builder(this, renderersFactory)
                    .setTrackSelector(trackSelector)
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(this)
                            .setLiveTargetOffsetMs(5000))
                    .build();

            player.addListener(new PlaybackListener());

            player.setPlayWhenReady(true);
            EventLogger logger = new EventLogger(trackSelector);
            player.addAnalyticsListener(logger);
            playerView.setPlayer(player);
        }
    }

    /**
     * Cancels every pending mainHandler restart or retry, clears currentUri, releases the player
     * and selector, and stops polling. Calling it again simply finds the player already null.
     */
    public final void releasePlayer() {
        if (mainHandler != null) mainHandler.removeCallbacksAndMessages(null);
        currentUri = null;
        if (player != null) {
            player.release();
            player = null;
            trackSelector = null;
        }
        if (streamController != null) {
            streamController.stop();
        }
    }

    /**
     * Plays a channel chosen by position, as with the first channel at startup, and highlights its
     * row. It sets previousChannel but leaves previousIndex alone, so the C/DEL history is not
     * changed.
     */
    public final void playChannel(Channel channel, int position) {
        channel.getName();
        Uri uri = Uri.parse(channel.getUrl());
        currentChannel = channel;
        // previousChannel is set to the channel just played. onChannelAction relies on this to
        // recognise a repeated click on the same channel.
        previousChannel = channel;
        currentIndex = position;
        if (channelListFragment != null) {
            ChannelAdapter adapter = channelListFragment.adapter;
            if (adapter != null) {
                adapter.setSelectedIndex(position);
            }
        }
        releasePlayer();
        playUri(uri);
        userNavigated = false;
        updateFavoriteUi();
    }

    /**
     * Commits a typed channel number, counted from 1 as a position in channels. For example, "12"
     * with 30 channels plays index 11, while "45" shows a toast. Text that cannot be parsed, such
     * as null or a number beyond int range, silently ends entry.
     */
    public final void switchToTypedChannel() {
        try {
            int typedNumber = Integer.valueOf(numberInput);
            if (channels != null && channels.size() >= typedNumber && typedNumber > 0) {
                int targetIndex = typedNumber - 1;
                releasePlayer();
                // The old channel and index are recorded so C/DEL can come back to them.
                previousChannel = currentChannel;
                previousIndex = currentIndex;
                currentIndex = targetIndex;

                currentChannel = channels.get(currentIndex);
                playUri(Uri.parse(currentChannel.getUrl()));
                showChannelInfo(currentChannel);

                numberInput = "";
                channelNumberText.setText("");
                numberEntryActive = false;

            } else {
                int listSize = channels != null ? channels.size() : 0;
                numberInput = "";
                channelNumberText.setText("");
                numberEntryActive = false;
                Toast.makeText(this, "No channel with this number in this category", Toast.LENGTH_SHORT).show();
            }
        } catch (NumberFormatException e) {
            numberInput = "";
            channelNumberText.setText("");
            numberEntryActive = false;
        }
    }

    // ChannelActionCallback
    @Override
    public final void onChannelSelected(Channel channel) {
        channel.getName();
        channel.isFavorite();
        updateChannelFavorite(channel, true);

        if (channel.isFavorite()) {
            removeFavorite(channel, 0);
        } else {
            addFavorite(channel, 0);
        }
    }

    @Override
    public final void onChannelAction(Channel channel, int position) {
        Uri uri = Uri.parse(channel.getUrl());
        Channel current = currentChannel;
        if (current != null && !current.equals(channel)) {
            userNavigated = false;
        }
        currentChannel = channel;
        if (previousChannel != channel) {
            // previousIndex is only overwritten with a non-negative index.
            if (currentIndex >= 0) {
                previousIndex = currentIndex;
            }
            previousChannel = channel;
            releasePlayer();
            playUri(uri);
            // Marking the user as navigated means the next center press hides the panels.
            userNavigated = true;
            currentIndex = position;
            if (channelListFragment != null) {
                ChannelAdapter adapter = channelListFragment.adapter;
                if (adapter != null) {
                    adapter.setSelectedIndex(position);
                }
            }
            updateFavoriteUi();
            if (favoriteButton != null && controlsVisible) {
                favoriteButton.setVisibility(View.VISIBLE);
                // The button is made visible before the task is posted, so the task runs after the
                // button has been laid out.
                favoriteButton.post(new HomeActivityTask(this, 0));
            }
        } else {
            // Same channel clicked again: go full screen
            currentIndex = position;
            ChannelListFragment fragment = channelListFragment;
            channels = fragment.channels;
            ChannelAdapter adapter = fragment.adapter;
            if (adapter != null) {
                adapter.setSelectedIndex(position);
            }
            inChannelList = false;
            detailsText.setVisibility(View.GONE);
            channelsHolder.setVisibility(View.GONE);
            if (categoriesHolder != null) {
                categoriesHolder.setVisibility(View.GONE);
            }
            if (favoriteButton != null) {
                favoriteButton.setVisibility(View.GONE);
            }
            if (player != null && player.getPlaybackState() == Player.STATE_IDLE) {
                releasePlayer();
                playUri(uri);
            }
        }
    }

    /**
     * Finds the first entry in channels with the same id and changes its row only if that row is
     * currently bound; rows off screen are left alone. While loading, the star is hidden and the
     * spinner shown; afterwards the star follows channel.isFavorite().
     */
    public final void updateChannelFavorite(Channel channel, boolean isLoading) {
        if (channelListFragment == null || channelListFragment.recyclerView == null || channels == null) {
            return;
        }

        int channelPosition = -1;
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getId().equals(channel.getId())) {
                channelPosition = i;
                break;
            }
        }

        if (channelPosition != -1) {
            RecyclerView.ViewHolder viewHolder = channelListFragment.recyclerView.findViewHolderForAdapterPosition(channelPosition);

            if (viewHolder instanceof ChannelAdapter.ChannelViewHolder) {
                ChannelAdapter.ChannelViewHolder holder = (ChannelAdapter.ChannelViewHolder) viewHolder;

                if (isLoading) {
                    holder.favoriteView.setVisibility(View.GONE);
                    holder.loadingView.setVisibility(View.VISIBLE);
                } else {
                    holder.loadingView.setVisibility(View.GONE);
                    holder.favoriteView.setVisibility(
                            channel.isFavorite() ? View.VISIBLE : View.GONE
                    );
                }
            }
        }
    }

    /**
     * Replaces the first entry with a matching id. The "favorite_update" payload asks the adapter
     * for a partial rebind of that one row. Nothing happens if no entry matches.
     */
    public final void replaceChannel(Channel updatedChannel) {
        if (channels == null) return;

        int channelPosition = -1;
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getId().equals(updatedChannel.getId())) {
                channelPosition = i;
                break;
            }
        }

        if (channelPosition != -1) {
            channels.set(channelPosition, updatedChannel);
            if (channelListFragment != null && channelListFragment.adapter != null) {
                channelListFragment.adapter.notifyItemChanged(channelPosition, "favorite_update");
            }
        }
    }

    /**
     * Before sending, String.replace removes every ".ts" in the id, not only the trailing one. For
     * example, "1234.ts" becomes "1234". The category id goes with the request, and errors go to
     * FavoriteRetryConsumer with the current retryCount.
     */
    public final void addFavorite(Channel channel, int retryCount) {
        channel.getName();
        String channelId  = channel.getId();

        if (channelId != null && channelId.endsWith(".ts")) {
            channelId = channelId.replace(".ts", "");
            channel.getId();
        }

        ((AppRepository) repositoryProvider.repository)
                .addLiveFavorite(channel.getCategoryId(), channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            // Stored, listed and shown as a favourite, as after a retry.
                            channel.setFavorite(true);
                            ((AppRepository) repositoryProvider.repository).saveFavoriteChannel(channel);
                            replaceChannel(channel);
                            updateChannelFavorite(channel, false);
                            updateFavoriteUi();
                            Toast.makeText(this, R.string.message_favorite_success, Toast.LENGTH_SHORT).show();
                        },
                        new FavoriteRetryConsumer(retryCount, this, channel)
                );
    }

    /**
     * Strips ".ts" in the same way as addFavorite but sends no category id. Success is handled by
     * ResultConsumer and errors by UnfavoriteRetryConsumer.
     */
    public final void removeFavorite(Channel channel, int retryCount) {
        channel.getName();
        String channelId = channel.getId();

        if (channelId != null && channelId.endsWith(".ts")) {
            channelId = channelId.replace(".ts", "");
            channel.getId();
        }

        ((AppRepository) repositoryProvider.repository)
                .removeLiveFavorite(channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ResultConsumer(this, channel, 2),
                        new UnfavoriteRetryConsumer(retryCount, this, channel)
                );
    }

    /**
     * Shows the banner for a channel. A missing logo leaves the logo view INVISIBLE, so the layout
     * keeps its space. The number shown is currentIndex + 1, not a number stored on the channel.
     */
    public final void showChannelInfo(Channel channel) {
        if (channel.getLogoLink() != null && !channel.getLogoLink().isEmpty()) {
            channelLogoView.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(channel.getLogoLink())
                    .into(channelLogoView);
        } else {
            channelLogoView.setVisibility(View.INVISIBLE);
        }

        channelName.setText(channel.getName());

        if (channelLabelView != null) {
            channelLabelView.setVisibility(View.VISIBLE);
            channelLabelView.setText(String.format(java.util.Locale.ENGLISH, "%d", currentIndex + 1));
        }

        if (channelInfoContainer != null) {
            channelInfoContainer.setVisibility(View.VISIBLE);
        }

        // Each call posts its own hide timer and none is cancelled. A banner shown at 0 s and
        // again at 3 s is therefore hidden at 4 s.
        new Handler().postDelayed(() -> {
            if (channelInfoContainer != null) {
                channelInfoContainer.setVisibility(View.GONE);
            }
        }, INFO_DURATION_MS);
    }

    /**
     * Records whether the favorite button had focus before the rows rebind. It refreshes the
     * selected row, relabels and repositions the button, and only if the button had focus posts
     * ConnectionErrorTask to it.
     */
    public final void updateFavoriteUi() {
        boolean fav = favoriteButton != null && favoriteButton.hasFocus();

        if (channelListFragment!=null) {
            ChannelAdapter adapter = channelListFragment.adapter;
            if (adapter != null && adapter.selectedIndex >= 0) {
                adapter.notifyItemChanged(adapter.selectedIndex, "favorite_update");
            }
        }
        updateFavoriteLabel();
        positionFavoriteButton();

        if (fav && favoriteButton != null) {
            favoriteButton.post(new ConnectionErrorTask(this, 0));
        }
    }

    /**
     * Lines the button up with the playing row. Its translationY is the row's screen Y minus the
     * panel's screen Y; for example, a row at 420 and a panel at 120 give 300 px. If that row is
     * not bound, the previous offset stays.
     */
    public final void positionFavoriteButton() {
        if (favoriteButton == null) { return; }
        if (channelListFragment == null) { return; }
        if (channelListFragment.recyclerView == null) { return; }
        if (currentIndex < 0) {
            favoriteButton.setVisibility(View.GONE);
            return;
        }

        RecyclerView.ViewHolder viewHolder = channelListFragment.recyclerView.findViewHolderForAdapterPosition(currentIndex);
        if (viewHolder == null || viewHolder.itemView == null) { return; }

        int[] itemLocation = new int[2];
        viewHolder.itemView.getLocationOnScreen(itemLocation);
        int[] containerLocation = new int[2];
       channelsHolder.getLocationOnScreen(containerLocation);

        // Convert to parent-relative position
        float targetY = itemLocation[1] - containerLocation[1];

        favoriteButton.setTranslationY(targetY);
    }


    /**
     * Expects a ChannelPosition extra (default 0) and plays that entry of the fragment's list.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_PLAYER && resultCode == RESULT_OK) {
            currentIndex = data.getExtras().getInt("ChannelPosition", 0);
            currentChannel = channelListFragment.channels.get(currentIndex);
            playUri(Uri.parse(currentChannel.getUrl()));
        }
    }

    /**
     * Loads a category's channels, with id -1 meaning favorites. Any earlier load is disposed
     * first, so only the newest category's result arrives. play_specific_channel_id is re-read
     * from the same Intent on every call and passed, with autoPlay, to FavoriteChannelsConsumer.
     */
    public final void loadChannels(LiveCategory category, boolean autoPlay) {
        category.getName();
        category.getId();

        String channelId = getIntent().getStringExtra("play_specific_channel_id");

        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }

        // No new request is started once the activity is finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        Single<ArrayList<Channel>> channelsObservable;

        if (category.getId() == -1) {
            // Handle Favorites category
            channelsObservable = ((AppRepository) repositoryProvider.repository).getLiveFavorites();
        } else {
            channelsObservable = ((AppRepository) repositoryProvider.repository).getLiveCategoryChannels(category.getId());
        }

        loadDisposable = channelsObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new FavoriteChannelsConsumer(this, category, channelId, autoPlay),
                        new ResultConsumer(this, category, 1)
                );
    }

    /**
     * Intercepts the center key before it reaches the focused view. While both panels are hidden
     * and no number is being typed, the press and its release are consumed here, and only the
     * release opens the panel. Every other key goes through normal dispatch.
     */
    @Override
    public final boolean dispatchKeyEvent(android.view.KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();

        // DPAD_CENTER ACTION_UP while the panels are hidden opens the channel panel
        // and is not forwarded to children.
        if (action == android.view.KeyEvent.ACTION_UP && keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER) {

            boolean isVisible = (categoriesHolder != null && categoriesHolder.getVisibility() == android.view.View.VISIBLE)
                    || (channelsHolder != null && channelsHolder.getVisibility() == android.view.View.VISIBLE);

            if (!isVisible && !numberEntryActive) {
                // Open panel and swallow - do NOT forward DPAD_CENTER to children.
                setChannelPanelVisible(true);
                // After opening, the channel column is active and focus moves to the playing
                // channel's row.
                inCategories = false;
                userNavigated = false;
                inChannelList = true;
                if (channelListFragment != null && currentIndex >= 0) {
                    channelListFragment.focusChannelAt(currentIndex);
                }
                return true;
            }
        }

        // Swallow DPAD_CENTER ACTION_DOWN while the panels are hidden
        if (action == android.view.KeyEvent.ACTION_DOWN && keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER) {
            boolean isVisible = (categoriesHolder != null && categoriesHolder.getVisibility() == android.view.View.VISIBLE)
                    || (channelsHolder != null && channelsHolder.getVisibility() == android.view.View.VISIBLE);
            if (!(isVisible) && !numberEntryActive) {
                return true; // completely swallow
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Finds the category by id rather than by instance and marks its adapter position. If no id
     * matches, the selection stays as it was, and the scroll goes to that old position.
     */
    public final void selectCategory(LiveCategory category) {
        if (categoryAdapter == null) {
            return;
        }

        category.getName();
        category.getId();

        LiveCategoryAdapter adapter = categoryAdapter;
        List<LiveCategory> categories = adapter.categories;
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId() == category.getId()) {
                category.getName();
                adapter.setSelectedPosition(i);
                break;
            }
        }

        if (categoriesRecycler != null && categoryAdapter != null && categoryAdapter.selectedPosition >= 0) {
            categoriesRecycler.smoothScrollToPosition(categoryAdapter.selectedPosition);
            category.getName();
        }
    }

    /**
     * Restarts ended streams and retries failed ones on the activity's mainHandler, so
     * releasePlayer cancels anything it has scheduled.
     */
    public final class PlaybackListener implements Player.Listener {

        @Override
        public final void onPlaybackStateChanged(int state) {
            // Reaching READY clears the retry count and flag, so the next failure starts again at
            // the short delay.
            if (state == Player.STATE_READY) {
                retryAttempts = 0;
                retrying = false;
            } else if (state == Player.STATE_ENDED && !isFinishing() && !isDestroyed()) {
                // Live streams should not end - automatically retry
                mainHandler.postDelayed(new java.lang.Runnable() {
                    @Override
                    public void run() {
                        // Double-check we're still valid
                        if (!isFinishing() && !isDestroyed() && player != null && currentUri != null) {
                            player.seekToDefaultPosition();
                            player.prepare();
                            player.play();
                        }
                    }
                }, 1000L); // Wait 1 second before retrying to avoid tight loop
            }
        }

        @Override
        public final void onPlayerError(PlaybackException error) {
            try {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                if (error != null && error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                    if (player != null) {
                        player.seekToDefaultPosition();
                        player.prepare();
                    }
                } else {
                    retryPlayback();
                }
            } catch (Exception e) {
                e.getMessage();
                try {
                    retryPlayback();
                } catch (Exception re) {
                    re.getMessage();
                }
            }
        }

        @Override
        public final void onTracksChanged(Tracks tracksInfo) {
            // A toast is shown when a stream has tracks of a type but none of them can be played.
            if (tracksInfo.containsType(C.TRACK_TYPE_VIDEO) && !tracksInfo.isTypeSupported(C.TRACK_TYPE_VIDEO)) {
                Toast.makeText(ChannelHomeActivity.this, R.string.error_unsupported_video, Toast.LENGTH_SHORT).show();
            }
            if (tracksInfo.containsType(C.TRACK_TYPE_AUDIO) && !tracksInfo.isTypeSupported(C.TRACK_TYPE_AUDIO)) {
                Toast.makeText(ChannelHomeActivity.this, R.string.error_unsupported_audio, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Retries using currentChannel's URL rather than currentUri, so a retry of an
         * "/api/stream/v3/" URL is resolved again by playUri. Earlier callbacks are removed first,
         * so only one retry is ever pending.
         */
        public final void retryPlayback() {
            try {
                if (currentChannel == null || currentChannel.getUrl() == null) {
                    retrying = false;
                    return;
                }

                if (mainHandler != null) {
                    mainHandler.removeCallbacksAndMessages(null);
                } else {
                    mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
                }


                final String channelUrl = currentChannel.getUrl();
                retryAttempts++;

                // Calculate delay: 2s for first 15 attempts, then 10s for all subsequent
                final int delayMs = retryAttempts <= 15 ? 2000 : 10000;
                final int delaySeconds = delayMs / 1000;

                mainHandler.postDelayed(new java.lang.Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (isFinishing() || isDestroyed()) {
                                retrying = false;
                                return;
                            }
                            if (channelUrl == null) {
                                retrying = false;
                                return;
                            }

                            // The flag stays set only while playUri runs, which is when playUri
                            // reads it to keep the counter. It is cleared right after.
                            retrying = true;

                            releasePlayer();

                            // Re-initialize and play
                            Uri uri = Uri.parse(channelUrl);
                            playUri(uri);

                            retrying = false;
                        } catch (Exception e) {
                            e.getMessage();
                            retrying = false;
                        }
                    }
                }, delayMs);
            } catch (Exception e) {
                e.getMessage();
                retrying = false;
            }
        }

    }

    // Remote and keyboard key handling
    @Override
    public final boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        switch (keyCode) {
            // BACK is checked in order: cancel number entry; reopen a hidden panel; leave the
            // activity from the list; otherwise return from full screen to the list at the playing
            // row.
            case KeyEvent.KEYCODE_BACK:
                if (numberEntryActive) {
                    numberEntryActive = false;
                    numberInput = "";
                    channelNumberText.setText("");
                    channelNumberText.setVisibility(View.GONE);
                } else if (!controlsVisible) {
                    setChannelPanelVisible(true);
                    inCategories = true;
                    userNavigated = false;
                } else if (inChannelList) {
                    releasePlayer();
                    // The player is released before the activity is left.
                    super.onBackPressed();
                } else {
                    inChannelList = true;
                    setChannelPanelVisible(true);
                    detailsText.setVisibility(View.VISIBLE);
                    if (channelListFragment != null) {
                        channelListFragment.focusChannelAt(currentIndex);
                    }
                }
                return true;

            case KeyEvent.KEYCODE_A:
            // With the panel visible, left only makes the category column active; focus itself is
            // not moved here.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (controlsVisible) {
                    if (!inCategories) {
                        inCategories = true;
                    }
                } else if (remainingSkips > 0 && inChannelList) {
                    remainingSkips--;
                    throw new NullPointerException();
                }
                return true;

            case KeyEvent.KEYCODE_D:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (!controlsVisible) {
                    return true;
                }
                // Right makes the channel column active; with the panel hidden it does nothing.
                if (inCategories) {
                    inCategories = false;
                }
                return true;

            case KeyEvent.KEYCODE_W:
            // With the overlay visible, up is passed to the active column's recycler. In full
            // screen it zaps to the next channel and wraps around: with 10 channels, index 9 goes
            // to 0. Otherwise it only moves currentIndex up, stopping at 0.
            case KeyEvent.KEYCODE_DPAD_UP: {
                boolean overlayUp = (categoriesHolder != null && categoriesHolder.getVisibility() == View.VISIBLE)
                        || (channelsHolder != null && channelsHolder.getVisibility() == View.VISIBLE);

                if (inCategories && overlayUp) {
                    if (categoriesRecycler != null) {
                        categoriesRecycler.dispatchKeyEvent(event);
                    }
                    return true;
                }
                if (!inCategories && overlayUp) {
                    if (channelListFragment != null && channelListFragment.recyclerView != null) {
                        channelListFragment.recyclerView.dispatchKeyEvent(event);
                    }
                    return true;
                }
                if (!inChannelList) {
                    // get Next Channel
                    releasePlayer();
                    previousChannel = currentChannel;
                    previousIndex = currentIndex;
                    if (currentIndex < channels.size() - 1) {
                        currentIndex++;
                    } else {
                        currentIndex = 0;
                    }
                    currentChannel = channels.get(currentIndex);
                    playUri(Uri.parse(currentChannel.getUrl()));
                    showChannelInfo(currentChannel);
                } else {
                    if (currentIndex > 0) currentIndex--;
                }
                return true;
            }

            case KeyEvent.KEYCODE_S:
            // The mirror of up. With the overlay visible it is passed to the active column. In
            // full screen it zaps to the previous channel, with index 0 wrapping to the last one.
            // Otherwise it moves currentIndex down, stopping at the adapter's last item.
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                boolean overlayDown = (categoriesHolder != null && categoriesHolder.getVisibility() == View.VISIBLE)
                        || (channelsHolder != null && channelsHolder.getVisibility() == View.VISIBLE);

                if (inCategories && overlayDown) {
                    if (categoriesRecycler != null) {
                        categoriesRecycler.dispatchKeyEvent(event);
                    }
                    return true;
                }
                if (!inCategories && overlayDown) {
                    if (channelListFragment != null && channelListFragment.recyclerView != null) {
                        channelListFragment.recyclerView.dispatchKeyEvent(event);
                    }
                    return true;
                }
                if (!inChannelList) {
                    // get Previous Channel
                    releasePlayer();
                    previousChannel = currentChannel;
                    previousIndex = currentIndex;
                    if (currentIndex > 0) {
                        currentIndex--;
                    } else {
                        currentIndex = channels.size() - 1;
                    }
                    currentChannel = channels.get(currentIndex);
                    playUri(Uri.parse(currentChannel.getUrl()));
                    showChannelInfo(currentChannel);
                } else if (currentIndex < channelListFragment.adapter.getItemCount() - 1) {
                    currentIndex++;
                }
                return true;
            }

            case KeyEvent.KEYCODE_SPACE:
            // Checked in order: commit number entry, open a hidden panel, open the focused
            // category, hide the panel after navigating, and otherwise pass the press to the
            // channel list.
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                boolean isVisible = (categoriesHolder != null && categoriesHolder.getVisibility() == View.VISIBLE)
                        || (channelsHolder != null && channelsHolder.getVisibility() == View.VISIBLE);

                if (numberEntryActive) {
                    int typedNumber;
                    try {
                        typedNumber = Integer.valueOf(numberInput);
                    } catch (NumberFormatException e) {
                        // Text that cannot be parsed becomes Integer.MAX_VALUE, so the size check
                        // fails and a toast is shown instead of a switch.
                        typedNumber = Integer.MAX_VALUE;
                    }
                    if (channels.size() >= typedNumber) {
                        releasePlayer();
                        previousChannel = currentChannel;
                        currentIndex = typedNumber - 1;
                        currentChannel = channels.get(currentIndex);
                        playUri(Uri.parse(currentChannel.getUrl()));
                        showChannelInfo(currentChannel);
                        numberInput = "";
                        channelNumberText.setText("");
                        channelNumberText.setVisibility(View.GONE);
                        numberEntryActive = false;
                    } else {
                        numberInput = "";
                        channelNumberText.setText("");
                        Toast.makeText(this, "No channel with this number in this category", Toast.LENGTH_SHORT).show();
                        numberEntryActive = false;
                    }
                    return true;
                }

                if (!isVisible) {
                    setChannelPanelVisible(true);
                    inCategories = false;
                    userNavigated = false;
                    inChannelList = true;
                    if (channelListFragment != null && currentIndex >= 0) {
                        channelListFragment.focusChannelAt(currentIndex);
                    }
                    return true;
                }

                if (inCategories) {
                    // Select the focused category, then open it
                    if (categoriesRecycler != null && categoryAdapter != null) {
                        View focusedChild = categoriesRecycler.getFocusedChild();
                        if (focusedChild != null) {
                            int focusedPosition = categoriesRecycler.getChildAdapterPosition(focusedChild);
                            if (focusedPosition != -1 && focusedPosition != categoryAdapter.selectedPosition) {
                                categoryAdapter.setSelectedPosition(focusedPosition);
                            }
                        }
                    }
                    int selected = categoryAdapter != null ? categoryAdapter.selectedPosition : -1;
                    if (categoryAdapter != null && liveCategories != null
                            && selected >= 0 && selected < categoryAdapter.categories.size()) {
                        LiveCategory category = categoryAdapter.categories.get(selected);
                        category.getName();
                        category.getId();
                        userNavigated = false;
                        LiveCategoryAdapter adapter = categoryAdapter;
                        List<LiveCategory> categories = adapter.categories;
                        if (adapter.selectedPosition >= 0 && adapter.selectedPosition < categories.size()
                                && adapter.listener != null) {
                            LiveCategory chosen = categories.get(adapter.selectedPosition);
                            chosen.getName();
                            chosen.getId();
                            // The adapter's listener is this activity, passed in setupCategories.
                            // The chosen category is loaded with auto-play, and after 150 ms
                            // FocusFirstTask moves focus into the channel list.
                            ChannelHomeActivity activity = (ChannelHomeActivity) adapter.listener;
                            activity.userNavigated = false;
                            activity.selectCategory(chosen);
                            activity.loadChannels(chosen, true);
                            activity.inCategories = false;
                            if (activity.channelListFragment != null && activity.channelListFragment.recyclerView != null) {
                                new Handler().postDelayed(new FocusFirstTask(activity), 150L);
                            }
                        }
                        return true;
                    }
                    h_2.g(liveCategories != null ? Integer.valueOf(liveCategories.size()) : "NULL");
                    return true;
                }

                // A second center press after moving in the list hides the panels for full screen
                // and shows the banner 100 ms later.
                if (userNavigated) {
                    setChannelPanelVisible(false);
                    userNavigated = false;
                    inChannelList = false;
                    new Handler().postDelayed(() -> {
                        if (currentChannel != null) {
                            showChannelInfo(currentChannel);
                        }
                    }, 100L);
                    return true;
                }

                // Otherwise the press goes to the channel list, which handles the focused row, and
                // the next center press will hide the panels.
                if (channelListFragment != null && channelListFragment.recyclerView != null) {
                    channelListFragment.recyclerView.dispatchKeyEvent(event);
                    userNavigated = true;
                }
                return true;
            }

            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            // In the list these keys act as a center press. In full screen they commit number
            // entry or, if none is active, toggle play and pause.
            case KeyEvent.KEYCODE_ENTER:
                if (inChannelList) { return onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, event); }
                if (numberEntryActive) { switchToTypedChannel(); }
                else{
                    if (player.isPlaying()) { player.pause(); }
                    else { player.play(); }
                }
                return super.onKeyUp(keyCode, event);

            case KeyEvent.KEYCODE_C:
            case KeyEvent.KEYCODE_DEL:
                // Switch back to the previously watched channel
                if (!inChannelList) {
                    if (previousIndex < 0) {
                        Toast.makeText(this, "No previous channel", Toast.LENGTH_SHORT).show();
                    } else if (channels != null && previousIndex < channels.size()) {
                        int lastIndex = currentIndex;
                        if (previousIndex != lastIndex) {
                            releasePlayer();
                            previousChannel = currentChannel;
                            currentIndex = previousIndex;
                            previousIndex = lastIndex;
                            currentChannel = channels.get(currentIndex);
                            playUri(Uri.parse(currentChannel.getUrl()));
                            showChannelInfo(currentChannel);
                            Toast.makeText(this, "\u21c4 " + (currentChannel.getName() != null
                                    ? currentChannel.getName() : "Channel " + (currentIndex + 1)),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "Previous channel no longer available", Toast.LENGTH_SHORT).show();
                        previousIndex = -1;
                    }
                }
                return true;

            case KeyEvent.KEYCODE_UNKNOWN:
            // In the list these keys jump 10 rows forward, clamped to the last row. For example,
            // at row 20 of 25 the jump lands on 24.
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                if (inChannelList) {
                    if (currentIndex + 10 >= channelListFragment.adapter.getItemCount()) {
                        currentIndex = channelListFragment.adapter.getItemCount() - 1;
                    } else {
                        currentIndex += 10;
                    }
                    channelListFragment.focusChannelAt(currentIndex);
                }
                return super.onKeyUp(keyCode, event);

            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            // Jumps 10 rows back, clamped at row 0. For example, row 7 goes to 0.
            case KeyEvent.KEYCODE_PAGE_DOWN:
                if (inChannelList) {
                    if (currentIndex >= 10) {
                        currentIndex -= 10;
                    } else {
                        currentIndex = 0;
                    }
                    channelListFragment.focusChannelAt(currentIndex);
                }
                return super.onKeyUp(keyCode, event);

            case KeyEvent.KEYCODE_0:
                // Zero only extends an entry that has already started, so a typed number never
                // begins with 0.
                if (numberEntryActive) {
                    numberInput = numberInput + "0";
                    channelNumberText.setText(String.format(java.util.Locale.ENGLISH, "%s", numberInput));
                    channelNumberText.setVisibility(View.VISIBLE);
                }
                return super.onKeyUp(keyCode, event);

            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
                // KEYCODE_1 to KEYCODE_9 follow KEYCODE_0 in sequence, so the difference is the
                // digit itself.
                int digit = keyCode - KeyEvent.KEYCODE_0; // convert keycode to 0-9

                // Digits start or extend number entry only in full screen.
                if (!inChannelList) {
                    if (numberEntryActive) {
                        numberInput = numberInput + digit;
                    } else {
                        numberEntryActive = true;
                        numberInput = String.valueOf(digit);
                        channelNumberText.setVisibility(View.VISIBLE);
                    }

                    channelNumberText.setText(String.format(java.util.Locale.ENGLISH,"%s", numberInput));

                    // Switch to the typed channel after a pause in input
                    if (numberHandler == null) {
                        numberHandler = new Handler();
                    }

                    // The 2 s timer restarts with each digit, so entry commits 2 s after the last
                    // key. For example, pressing 1 then 2 within 2 s plays channel 12.
                    numberHandler.removeCallbacksAndMessages(null);
                    numberHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (numberEntryActive) {
                                String s =  numberInput;
                                switchToTypedChannel();
                            }
                        }
                    }, 2000);
                }
                return super.onKeyUp(keyCode, event);

            default:
                // In full screen, any other key shows the playing channel's banner.
                if (!inChannelList) {
                    showChannelInfo(currentChannel);
                }
                return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Maps a playback error to the text PlayerView shows. Behind-live-window and parser errors
     * give the generic text, decoder start-up failures name the missing or failing decoder, and
     * anything else uses the exception message or falls back to the generic text. The first value
     * of the pair is always 0.
     */
    public final class ErrorMessageFormatter implements ErrorMessageProvider<PlaybackException> {

        @Override
        public final Pair<Integer, String> getErrorMessage(PlaybackException playbackException) {
            try {
                String s = playbackException != null ? playbackException.getMessage() : null;
                Throwable cause = playbackException != null ? playbackException.getCause() : null;
                if (playbackException != null && playbackException.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                    s = getString(R.string.error_generic);
                } else if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    MediaCodecRenderer.DecoderInitializationException decoderError = (MediaCodecRenderer.DecoderInitializationException) cause;
                    String error;
                    // With no codec info, no decoder was found. The message then depends on
                    // whether querying decoders failed or a secure decoder was required; otherwise
                    // the codec that failed to start is named.
                    if (decoderError.codecInfo == null) {
                        if (cause.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                            error = getString(R.string.error_querying_decoders);
                        } else if (decoderError.secureDecoderRequired) {
                            error = getString(R.string.error_no_secure_decoder, decoderError.mimeType);
                        } else {
                            error = getString(R.string.error_no_decoder, decoderError.mimeType);
                        }
                    } else {
                        error = getString(R.string.error_instantiating_decoder, decoderError.codecInfo.name);
                    }
                    s = error;
                } else if (cause instanceof ParserException) {
                    if (retrying) {
                        s = getString(R.string.error_generic) + " (retrying...)";
                    } else {
                        s = getString(R.string.error_generic);
                    }
                }

                if (s == null) {
                    s = getString(R.string.error_generic);
                }

                return Pair.create(0, s);
            } catch (Exception e) {
                e.getMessage();
                return Pair.create(0, getString(R.string.error_generic));
            }
        }
    }

    /**
     * The scroll is handed to DeferredChannelAction through post, so it runs after the recycler's
     * pending layout.
     */
    public final void scrollCategoryTo(final int position) {
        if (categoriesRecycler == null) return;
        final RecyclerView rv = categoriesRecycler;
        rv.post(new DeferredChannelAction(position, 1, this));
    }

    /**
     * Acts only when nothing has focus. It tries the playing channel row if the channel panel is
     * visible, then the selected category row (position 0 if there is no adapter) or the category
     * recycler, and finally the favorite button if it is visible.
     */
    public static void restoreFocus(ChannelHomeActivity activity) {
        View focused = activity.getCurrentFocus();
        if (focused != null) return;
        // Priority 1: channel items (if channel panel is visible)
        if (activity.channelListFragment != null
                && activity.channelListFragment.recyclerView != null
                && activity.channelsHolder != null
                && activity.channelsHolder.getVisibility() == View.VISIBLE) {
            activity.focusChannelItem();
            return;
        }
        // Priority 2: categories
        if (activity.categoriesRecycler != null
                && activity.categoriesHolder != null
                && activity.categoriesHolder.getVisibility() == View.VISIBLE) {
            int outerPos = activity.categoryAdapter != null ? activity.categoryAdapter.selectedPosition : 0;
            if (outerPos >= 0) {
                View child = activity.categoriesRecycler.getLayoutManager().findViewByPosition(outerPos);
                if (child != null) {
                    child.requestFocus();
                    return;
                }
            }
            activity.categoriesRecycler.requestFocus();
            return;
        }
        // Priority 3: fallback
        if (activity.favoriteButton != null && activity.favoriteButton.getVisibility() == View.VISIBLE) {
            activity.favoriteButton.requestFocus();
        }
    }

    /**
     * Focuses the playing row if it is bound. Otherwise it scrolls to that row and tries again on
     * the next frame, falling back to the recycler itself. Exceptions are ignored.
     */
    public final void focusChannelItem() {
        try {
            if (channelListFragment != null) {
                RecyclerView rv = channelListFragment.recyclerView;
                if (rv != null && currentIndex >= 0) {
                    RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(currentIndex);
                    if (vh != null && vh.itemView != null) {
                        vh.itemView.requestFocus();
                        return;
                    }
                    rv.scrollToPosition(currentIndex);
                    rv.post(new Runnable() {
                        @Override
                        public void run() {
                            RecyclerView.ViewHolder vh2 = rv.findViewHolderForAdapterPosition(currentIndex);
                            if (vh2 != null && vh2.itemView != null) {
                                vh2.itemView.requestFocus();
                            } else {
                                rv.requestFocus();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Shows or hides both panels and records the state in controlsVisible. Focus is cleared when
     * hiding so no hidden view keeps it. Showing also hides the banner and shows the favorite
     * button only when a channel is playing. ScrollToCategoryRunnable then restores scroll and
     * focus 100 ms later.
     */
    public final void setChannelPanelVisible(boolean visible) {
        controlsVisible = visible;
        int channel_views = visible ? View.VISIBLE : View.GONE;

        if (!visible) {
            View focused = getCurrentFocus();
            if (focused != null) {
                focused.clearFocus();
            }
        }

        if(channelInfoContainer != null && visible) {
            channelInfoContainer.setVisibility(View.GONE);
        }
        if (categoriesHolder != null) {
            int before = categoriesHolder.getVisibility();
            categoriesHolder.setVisibility(channel_views);
            int after = categoriesHolder.getVisibility();
        }
        if (channelsHolder != null) {
            int before = channelsHolder.getVisibility();
            channelsHolder.setVisibility(channel_views);
            int after = channelsHolder.getVisibility();
        }

        if (favoriteButton != null) {
            if (visible && currentChannel != null) {
                favoriteButton.setVisibility(View.VISIBLE);
                positionFavoriteButton();
                updateFavoriteLabel();
            } else {
                favoriteButton.setVisibility(View.GONE);
            }
        }

        if (visible && categoryAdapter != null && categoriesRecycler != null) {
            // Use Handler for more reliable timing on TV devices
            new Handler(Looper.getMainLooper()).postDelayed(
                new ScrollToCategoryRunnable(this),
                100
            );
        }
    }

    /**
     * The label follows currentChannel's favorite flag; with no channel it offers to add.
     */
    public final void updateFavoriteLabel() {
        if (favoriteButton == null) return;
        Channel current = currentChannel;
        boolean isFavorite = current != null && current.isFavorite();

        if (isFavorite){
            favoriteButton.setText(R.string.remove_playing_from_favorites);
        } else{
            favoriteButton.setText(R.string.add_playing_to_favorites);
        }
    }

    /**
     * Hands the connectivity callbacks this activity, whose channel is replayed when the network
     * comes back.
     */
    public final class ConnectivityHandler implements ConnectivityMonitor.ConnectivityListener {
        public final ChannelHomeActivity outer = ChannelHomeActivity.this;
    }
}
