/*
 * Home screen that sets the layout direction and locale, wires the navigation buttons, loads
 * banner groups from the home page API and crossfades the background as the adapter reports
 * banners. Banner clicks are routed by type: channel banners fetch channels and live categories
 * together and then open the player through a debounced launcher, while movie and series banners
 * open detail screens. The external video app shortcut either launches the installed package or,
 * after a confirmation dialog and a storage permission result, downloads an ABI-specific APK with
 * a progress dialog and hands it to the system installer. Both Rx subscriptions are disposed in
 * onDestroy, after the base class has torn down its idle slideshow.
 */
package com.melverio;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.melverio.channel.ChannelPlayerActivityNew;
import com.melverio.data.service.ApiSyncRequest;
import com.melverio.model.Channel;
import com.melverio.model.LiveCategory;

import app.home.HomeGroupAdapter;
import app.handlers.AppRepository;
import app.handlers.ChannelSelectionConsumer;
import app.handlers.ClassicHomeActionListener;
import app.handlers.ClassicHomeExitHandler;
import app.handlers.ClassicHomeFocusListener;
import app.handlers.ClassicHomeNavListener;
import app.handlers.ClassicHomeResultConsumer;
import app.handlers.ClassicHomeTagsListener;
import app.handlers.ClickListener;
import app.handlers.ErrorHandlerConsumer;
import app.handlers.HomeDeferredAction;
import app.handlers.HomeNavigationClickListener;
import app.handlers.ScaleFocusListener;
import app.handlers.StoragePermissionClickListener;
import app.ui.ApkDownloader;
import app.ui.DownloadProgressDialog;
import app.ui.ExitDialogFragment;
import app.ui.LocaleContexts;
import app.ui.LocaleUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.melverio.model.Banner;
import com.melverio.movie.MovieDetailActivity;
import com.melverio.series.SeriesDetailActivity;
import io.reactivex.Single;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/**
 * Classic home screen: banner groups from the home page API plus the Showtube shortcut.
 */
public class ClassicHomeActivity extends BaseActivity {

    /**
     * Download URLs for the external app; getDownloadUrl picks one by the device's primary ABI, so
     * each must serve a build for its matching CPU family.
     */
    private static final String SHOWTUBE_DOWNLOAD_URL_ARM64 = "https://download.vendor.example/stubearm64.apk";
    private static final String SHOWTUBE_DOWNLOAD_URL_ABI = "https://download.vendor.example/stubeabi.apk";
    private static final String SHOWTUBE_DOWNLOAD_URL_X86 = "https://download.vendor.example/stubex86.apk";
    
    // Launch token passed to Showtube
    private static final String SHOWTUBE_LAUNCH_CODE = "YOUR_SHOWTUBE_LAUNCH_TOKEN";

    /**
     * Shared repository instance; it supplies the preferences, the language code and the channel
     * and category streams used below.
     */
    public AppRepository settings;
    public RecyclerView bannerGroupsView;
    public HomeGroupAdapter bannerAdapter;
    public ProgressBar bannerProgress;
    /**
     * Holds the channel-banner lookup; it is disposed in onDestroy so its result never reaches a
     * destroyed activity.
     */
    public Disposable subscription;

    /**
     * The two background views alternate roles: useAltImage picks which one receives the next
     * image, and currentImageUrl stops the same URL from starting a second fade.
     */
    public ImageView backgroundImage;
    public ImageView backgroundImageAlt;  // Second ImageView for crossfade
    public boolean useAltImage = false;
    public String currentImageUrl = null;

    /**
     * Every button except searchButton and settingsView is a Button; all eight get a click
     * listener and a focus scale listener in onCreate without a null check, so the layout must
     * contain them.
     */
    public Button liveTvButton;
    public Button moviesButton;
    public Button seriesButton;
    public Button kidsButton;
    public Button radioButton;
    public Button favoritesButton;
    public Button searchButton;
    public LinearLayout showtubeButton;
    public NestedScrollView homeScroll;
    public View settingsView;
    public View firstPageSection;  // first_page_section whole block
    public static final int DEFAULT_STATE = 0;
    /**
     * Created afresh on each downloadAndInstall call and linked both ways to progressDialog, so
     * the dialog can drive cancel and the downloader can report progress.
     */
    public ApkDownloader downloader;
    public DownloadProgressDialog progressDialog;

    public LinearLayout continueWatchingLayout;
    public LinearLayout trendingLayout;
    public LinearLayout tagsLayout;
    
    // API Integration
    public ApiSyncRequest apiSyncRequest;
    /**
     * Subscription for the home page request started in onCreate; disposed in onDestroy.
     */
    public Disposable homePageSubscription;

    // Prevent double-tap launching two activities
    public boolean launchPending = false;
    /**
     * Time of the last accepted launch, in milliseconds from System.currentTimeMillis; used with
     * launchPending to drop repeated launches.
     */
    public long lastLaunchTime = 0;

    /**
     * Open channel player with auto-play of the given channel in the given category.
     * 
     * Double-click protection: Prevents opening two players
     */
    public final void openChannelPlayer(Channel channel, LiveCategory category, List<LiveCategory> categories) {
        // Two guards apply together: launchPending blocks for 2000 ms after a launch and the time
        // check for 1000 ms. With a launch at t=10000, a call at 11500 is past the 1000 ms window
        // but still rejected because the flag is reset only at about 12000.
        long currentTime = System.currentTimeMillis();
        
        // Prevent double-click: If already launching or too soon after last launch
        if (launchPending || currentTime - lastLaunchTime < 1000) {
            return;  // Ignore duplicate call
        }
        
        launchPending = true;
        lastLaunchTime = currentTime;
        
        // SINGLE_TOP reuses a player already at the top of the task instead of stacking a second
        // one.
        Intent intent = new Intent(this, ChannelPlayerActivityNew.class);
        // Prevent multiple instances
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        
        intent.putExtra("Channel", channel);
        intent.putExtra("position", 0);
        // The extra named category_id carries the category's name, not a numeric id.
        intent.putExtra("category_id", category.getName());
        // The list is cast to Serializable, so the runtime list passed in must implement it or
        // this line throws ClassCastException.
        intent.putExtra("live_categories", (java.io.Serializable) categories);
        intent.putExtra("selected_category", category);
        
        // Auto-play flag for ChannelPlayerActivityNew
        intent.putExtra("auto_play_first", true);
        // Channel id the player should start with, sent along with the auto_play_first flag.
        intent.putExtra("play_specific_channel_id", channel.getId());
        
        // The flag is reset from a main-looper handler 2000 ms later regardless of whether the
        // player actually opened.
        startActivity(intent);
        
        // Reset launch flag after delay
        new Handler(Looper.getMainLooper()).postDelayed(
            () -> launchPending = false, 2000);
    }

    /**
     * Crossfades the dynamic background to a new image:
     * - Ignores empty URLs and the image that is already shown
     * - Loads the new image into one of two ImageViews and fades it in while the other fades out
     */
    public final void crossfadeBackground(String imageUrl) {
        // Validate URL
        if (imageUrl == null || imageUrl.isEmpty()) {
            // Null and empty URLs leave the current background untouched.
            return;  // No image to load
        }

        // Prevent loading same image
        if (imageUrl.equals(currentImageUrl)) {
            // Checked before the view check so a repeated banner report costs nothing.
            return;  // Image already there, don't update
        }

        // Both views are optional in the layout; without the pair there is nothing to crossfade.
        if (backgroundImage == null || backgroundImageAlt == null) {
            return;  // Ensure both views exist
        }

        // Recorded before the load starts, so a repeat of this URL during the 300 ms fade is
        // ignored.
        currentImageUrl = imageUrl;

        // Determine direction: which image fades out, which one gets the new image
        ImageView visibleImage = useAltImage ? backgroundImage : backgroundImageAlt;
        // Trace: useAltImage starts false, so the first URL loads into backgroundImage while
        // backgroundImageAlt fades out; the flag then flips to true and the next URL goes into
        // backgroundImageAlt.
        ImageView hiddenImage = useAltImage ? backgroundImageAlt : backgroundImage;

        // CenterCrop fills the view, dontAnimate stops Glide's own transition from competing with
        // the alpha animators, and lock prevents the options object from being modified further.
        RequestOptions requestOptions = new RequestOptions()
                .transform(new CenterCrop())
                .dontAnimate()
                .lock();

        // Load new image into the view that fades in
        Glide.with(this)
                .load(imageUrl)
                .apply(requestOptions)
                .into(hiddenImage);

        // Fade in the newly loaded image
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(hiddenImage, "alpha",
                hiddenImage.getAlpha(), 1f);
        // Both animators use 300 ms and start from the views' current alpha, so a fade begun
        // mid-way through another one continues smoothly instead of jumping.
        fadeIn.setDuration(300);

        // Fade out the old image
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(visibleImage, "alpha",
                visibleImage.getAlpha(), 0f);
        fadeOut.setDuration(300);

        // After fade out completes, keep the old image fully transparent
        fadeOut.addListener(new FadeOutListener(visibleImage));

        // Start both animations
        fadeIn.start();
        // Both animations run at the same time; FadeOutListener forces alpha 0 on the old view
        // when its fade ends.
        fadeOut.start();

        // Toggle for next animation
        useAltImage = !useAltImage;
    }

    /**
     * The base context is wrapped before the activity uses any resources, so strings and layouts
     * resolve in the chosen language from the start.
     */
    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleContexts.createLocalizedContext(base));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // super.onCreate also creates the idle slideshow controller, because this class is not
        // LoginActivity.
        super.onCreate(savedInstanceState);

        settings = AppRepository.getInstance(this);
        
        // The preference accepts "rtl" or "ltr"; any other value, including the default "auto",
        // falls through to language detection.
        String layoutDirection = settings.prefs.getString("layout_direction", "auto");
        View rootView = getWindow().getDecorView();
        
        if ("rtl".equals(layoutDirection)) {
            rootView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else if ("ltr".equals(layoutDirection)) {
            rootView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } else {
            // Auto: detect from language
            String langCode = settings.getLanguage2();
            // Only the codes "ar" and "he" select right-to-left; every other language, including
            // an empty code, gets left-to-right.
            if ("ar".equals(langCode) || "he".equals(langCode)) {
                rootView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                rootView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        
        // Used for the home page request below; created before the request is subscribed.
        apiSyncRequest = new ApiSyncRequest(this);
        
        String lang = settings.getLanguage2();
        // The locale is applied before setContentView so the inflated layout uses the selected
        // language's resources.
        LocaleUtils.applyLocale(this, lang);
        setContentView(R.layout.activity_classic_home);

        liveTvButton = findViewById(R.id.btn_live_tv);
        moviesButton = findViewById(R.id.btn_movies);
        seriesButton = findViewById(R.id.btn_series);
        kidsButton = findViewById(R.id.btn_kids);
        radioButton = findViewById(R.id.btn_radio);
        favoritesButton = findViewById(R.id.btn_favorites);
        settingsView = findViewById(R.id.btn_settings);
        searchButton = findViewById(R.id.btn_search);
        continueWatchingLayout = findViewById(R.id.btn_continue_watching);
        trendingLayout = findViewById(R.id.btn_trending);
        tagsLayout = findViewById(R.id.btn_tags);
        showtubeButton = findViewById(R.id.btn_showtube);
        backgroundImage = findViewById(R.id.iv_dynamic_background);
        backgroundImageAlt = findViewById(R.id.iv_dynamic_background_alt);
        
        // bannerGroupsView and bannerProgress are used without a null check, so the layout must
        // contain both.
        bannerGroupsView = findViewById(R.id.banner_groups_view);
        bannerProgress = findViewById(R.id.banner_loading);
        homeScroll = findViewById(R.id.home_scroll);
        firstPageSection = findViewById(R.id.first_page_section);

        // The deferred action and the global focus listener are installed only when both the
        // scroll view and the first section exist; post runs the action after the next layout
        // pass.
        if (homeScroll != null && firstPageSection != null) {
            homeScroll.post(new HomeDeferredAction(this, 1));
            homeScroll.getViewTreeObserver().addOnGlobalFocusChangeListener(new ClassicHomeFocusListener(this));
        }
        
        // The adapter receives two callbacks: the first takes a banner and crossfades the
        // background to its poster image, the second routes clicks to onBannerClick.
        bannerAdapter = new HomeGroupAdapter(this, banner -> crossfadeBackground(banner.getPosterImage()),
                this::onBannerClick);
        bannerGroupsView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this, 
                androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false));
        bannerGroupsView.setItemAnimator(null); // Disable animator to prevent flickering
        bannerGroupsView.setAdapter(bannerAdapter);
        
        // The listener classes take this activity plus an integer, and one class serves several
        // buttons by that integer: HomeNavigationClickListener with 1, 2 and 0 handles movies,
        // settings and continue watching.
        liveTvButton.setOnClickListener(new ClickListener(this, 0));
        moviesButton.setOnClickListener(new HomeNavigationClickListener(this, 1));
        seriesButton.setOnClickListener(new ClassicHomeNavListener(this, 1));
        kidsButton.setOnClickListener(new ClassicHomeTagsListener(this, 1));
        radioButton.setOnClickListener(new ClassicHomeActionListener(this, 1));
        favoritesButton.setOnClickListener(new ClickListener(this, 1));
        settingsView.setOnClickListener(new HomeNavigationClickListener(this, 2));
        searchButton.setOnClickListener(new ClassicHomeNavListener(this, 2));

        // Featured row click handlers + focus scale animation
        if (continueWatchingLayout != null) {
            continueWatchingLayout.setOnClickListener(new HomeNavigationClickListener(this, 0));
            continueWatchingLayout.setOnFocusChangeListener(new ScaleFocusListener(0));
        }
        if (trendingLayout != null) {
            trendingLayout.setOnClickListener(new ClassicHomeNavListener(this, 0));
            trendingLayout.setOnFocusChangeListener(new ScaleFocusListener(0));
        }
        if (tagsLayout != null) {
            tagsLayout.setOnClickListener(new ClassicHomeTagsListener(this, 0));
            tagsLayout.setOnFocusChangeListener(new ScaleFocusListener(0));
        }
        // The shortcut for the external app; its click listener shares a class with the radio
        // button and differs only by the integer.
        if (showtubeButton != null) {
            showtubeButton.setOnClickListener(new ClassicHomeActionListener(this, 0));
            showtubeButton.setOnFocusChangeListener(new ScaleFocusListener(0));
            
            // Label image mode: hide icon and text, show the dedicated label image
            if (getResources().getBoolean(R.bool.use_showtube_label_image)) {
                // Each child view is looked up inside the shortcut and null-checked, so the label
                // image mode works with layouts that lack any of them.
                View logoView = showtubeButton.findViewById(R.id.iv_showtube_logo);
                View labelView = showtubeButton.findViewById(R.id.tv_showtube_label);
                View labelImageView = showtubeButton.findViewById(R.id.iv_showtube_label_image);
                if (logoView != null) {
                    logoView.setVisibility(View.GONE);
                }
                if (labelView != null) {
                    labelView.setVisibility(View.GONE);
                }
                if (labelImageView != null) {
                    labelImageView.setVisibility(View.VISIBLE);
                }
            }
        }

        // Focus highlight for all buttons
        setFocusHighlight(liveTvButton);
        setFocusHighlight(moviesButton);
        setFocusHighlight(seriesButton);
        setFocusHighlight(kidsButton);
        setFocusHighlight(radioButton);
        setFocusHighlight(favoritesButton);
        setFocusHighlight(settingsView);
        setFocusHighlight(searchButton);

        // The spinner is shown before the request starts; the two consumers get this activity so
        // they can update the screen when the request finishes.
        bannerProgress.setVisibility(View.VISIBLE);
        // Home page data always comes from the API
        homePageSubscription = apiSyncRequest
                .getHomePage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlerConsumer(this, 1), new ClassicHomeResultConsumer(this, 0));
        // Posted on liveTvButton so the action runs only after that view has been attached and
        // laid out.
        liveTvButton.post(new HomeDeferredAction(this, 0));
    }
    
    /**
     * Launch Showtube if installed, otherwise offer to download it
     */
    public static void launchShowtube(ClassicHomeActivity activity) {
        // Static and given the activity explicitly, so listener classes holding an activity
        // reference can call it.
        boolean showtubeInstalled = false;

        // Check if Showtube is installed
        PackageManager pm = activity.getPackageManager();
        // Detection has two steps: a launcher intent first, then a package lookup that also finds
        // the package when it has no launcher entry; NameNotFoundException means it is absent.
        if (pm.getLaunchIntentForPackage("com.showtube.stable") != null) {
            showtubeInstalled = true;
        } else {
            // Check if package exists at all
            try {
                // API 33 added the PackageInfoFlags overload; older releases use the int flags
                // version.
                if (android.os.Build.VERSION.SDK_INT >= 33) {
                    pm.getPackageInfo("com.showtube.stable", 
                        PackageManager.PackageInfoFlags.of(0));
                } else {
                    pm.getPackageInfo("com.showtube.stable", 0);
                }
                showtubeInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                showtubeInstalled = false;
            }
        }
        
        // An installed app is first started through an explicit component with the token extra and
        // NEW_TASK; if that throws, the plain launcher intent is tried, and a toast is shown when
        // neither works.
        if (showtubeInstalled) {
            // Launch Showtube Activity directly with launch token
            try {
                Intent intent = new Intent();
                intent.setClassName("com.showtube.stable", "com.liskovsoft.smartyoutubetv2.tv.ui.main.SplashActivity");
                intent.putExtra("auth_launch_token", SHOWTUBE_LAUNCH_CODE);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                try {
                    Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage("com.showtube.stable");
                    if (launchIntent != null) {
                        activity.startActivity(launchIntent);
                    } else {
                        Toast.makeText(activity, R.string.showtube_launch_error, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex2) {
                    Toast.makeText(activity, R.string.showtube_launch_error, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Offer to download and install
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.showtube_not_installed_title);
            builder.setMessage(R.string.showtube_not_installed_message);
            // OK leads to the storage permission step; a result for request code 1001 in
            // onRequestPermissionsResult then starts the download.
            builder.setPositiveButton(android.R.string.ok, new StoragePermissionClickListener(activity));
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.show();
        }
    }
    
    /**
     * A set showtube.url system property wins; otherwise SUPPORTED_ABIS[0], falling back to
     * CPU_ABI when empty, picks the URL.
     */
    public final String getDownloadUrl() {
        // A set showtube.url (the pom points it at the backend stand-in) replaces the download URL.
        if (System.getProperty("showtube.url") != null) return System.getProperty("showtube.url");
        String abi = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0) {
            abi = Build.SUPPORTED_ABIS[0].toLowerCase();
        }
        if (abi.isEmpty()) {
            abi = Build.CPU_ABI.toLowerCase();
        }
        
        // Examples: "arm64-v8a" gets the ARM64 URL, "x86_64" and "x86" contain "x86" and get the
        // x86 URL, and "armeabi-v7a" or any other value gets the generic URL.
        if (abi.contains("arm64") || abi.contains("aarch64")) {
            return SHOWTUBE_DOWNLOAD_URL_ARM64;
        } else if (abi.contains("x86")) {
            return SHOWTUBE_DOWNLOAD_URL_X86;
        } else {
            return SHOWTUBE_DOWNLOAD_URL_ABI;
        }
    }
    
    /**
     * Setup order matters: downloader and dialog are linked, listeners attached, the dialog shown,
     * and only then is the download started; any exception during setup ends in the download error
     * toast.
     */
    public final void downloadAndInstall() {
        try {
            String downloadUrl = getDownloadUrl();
            
            // Create downloader
            downloader = new ApkDownloader(this);
            
            // Create and link progress dialog
            DownloadProgressDialog dialog = DownloadProgressDialog.newInstance(getString(R.string.showtube_downloading));
            progressDialog = dialog;
            dialog.downloader = downloader;
            downloader.dialog = dialog;
            dialog.cancelable = true;
            // The cancel button view is checked for null before it is made visible.
            View cancelButton = dialog.cancelButton;
            if (cancelButton != null) {
                cancelButton.setVisibility(View.VISIBLE);
            }
            DownloadProgressDialog shownDialog = progressDialog;
            // Cancelling from the dialog forwards to the downloader created in this call.
            shownDialog.cancelListener = () -> downloader.cancel();
            shownDialog.downloadListener = new DownloadProgressDialog.DownloadListener() {
                @Override
                public void onDone(String filePath) {
                    // Install the downloaded APK
                    Context context = ClassicHomeActivity.this;
                    // A missing file at the reported path shows the install error instead of
                    // sending an intent the installer cannot open.
                    try {
                        File file = new File(filePath);
                        if (!file.exists()) {
                            Toast.makeText(context, R.string.showtube_install_error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent installIntent = new Intent(Intent.ACTION_VIEW);
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // On Android N and later a content URI with a read grant is needed;
                            // the authority is the package name plus ".provider", so a package
                            // "a.b" needs a provider declared as "a.b.provider".
                            String authority = context.getPackageName() + ".provider";
                            uri = FileProvider.getUriForFile(context, authority, file);
                            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            uri = Uri.fromFile(file);
                        }
                        // The APK MIME type makes the system route the intent to the package
                        // installer; NEW_TASK is added for the start from the context.
                        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(installIntent);
                    } catch (Exception e) {
                        Toast.makeText(context, R.string.showtube_install_error, Toast.LENGTH_SHORT).show();
                    }
                }
                
                @Override
                public void onFail() {
                    Toast.makeText(ClassicHomeActivity.this, R.string.showtube_download_error, Toast.LENGTH_SHORT).show();
                }
            };
            // The tag identifies this dialog in the fragment manager.
            shownDialog.show(getSupportFragmentManager(), "ShowTubeDownloadProgress");
            
            // Start download after a short delay so the dialog is shown
            new Handler(Looper.getMainLooper())
                    .postDelayed(() -> downloader.startDownload(downloadUrl, "showtube"), 300);
            
        } catch (Exception e) {
            Toast.makeText(this, R.string.showtube_download_error, Toast.LENGTH_SHORT).show();
        }
    }

    /** A channel banner opens the player on its channel; movie and series banners open their details. */
    public final void onBannerClick(Banner banner) {
        // Type 1: channels and live categories load in parallel on the IO scheduler and are zipped
        // into an array holding categories first, then channels, which ChannelSelectionConsumer
        // receives with the banner's relation and category ids. Types other than 1, 2 and 3 do
        // nothing.
        if (banner.getType() == 1) {
            subscription = Single.zip(settings.getChannels().subscribeOn(Schedulers.io()),
                    settings.getLiveCategories().subscribeOn(Schedulers.io()),
                    (channels, categories) -> new Object[]{categories, channels})
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ChannelSelectionConsumer(this, banner.getRelationId(), banner.getCategoryId()),
                            new ClassicHomeResultConsumer(this, 2));
        } else if (banner.getType() == 2) {
            // Movie and series ids are passed as strings made from the banner's relation id.
            startActivity(new Intent(this, MovieDetailActivity.class).putExtra("movie_id", String.valueOf(banner.getRelationId())));
        } else if (banner.getType() == 3) {
            startActivity(new Intent(this, SeriesDetailActivity.class).putExtra("series_id", String.valueOf(banner.getRelationId())));
        }
    }

    /**
     * Replaces any focus listener the view already had, so it must not be called on views whose
     * focus listener is set elsewhere.
     */
    public static void setFocusHighlight(View view) {
        view.setOnFocusChangeListener(new ScaleFocusListener(0));
    }
    @Override
    public final void onDestroy() {
        // Each subscription is disposed only if it exists and is still live.
        super.onDestroy();
        // Cleanup API subscription
        if (homePageSubscription != null && !homePageSubscription.isDisposed()) {
            homePageSubscription.dispose();
        }
        // Cleanup subscription
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }
    
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always opens the exit dialog and is consumed; other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ExitDialogFragment exitDialog = new ExitDialogFragment();
            // The handler gets both this activity and the dialog it responds to.
            exitDialog.listener = new ClassicHomeExitHandler(this, exitDialog);
            exitDialog.show(getSupportFragmentManager(), "fragment_resume");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1001 is the storage permission; an empty result array, as when the request
        // is cancelled, counts as denied.
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, start download
                downloadAndInstall();
            } else {
                Toast.makeText(this, R.string.storage_permission_denied, Toast.LENGTH_LONG).show();
            }
        }
    }
    
}
