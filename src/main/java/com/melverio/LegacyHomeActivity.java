/*
 * Runs a D-pad-driven home screen: it sets layout direction from a stored preference or the
 * language, wires focus paths between the menu buttons, and loads home-page banners on an io
 * thread into a horizontal grid. Button clicks go to handler objects built from this activity and
 * an integer selector. A banner click either zips the channel and category lists to find and play
 * a channel, or opens a movie or series detail screen. Helper methods launch an external app
 * package or offer to fetch it, choose an APK download by CPU ABI, and run that download behind a
 * cancelable progress dialog before handing the file to the system installer.
 */
package com.melverio;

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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.leanback.widget.HorizontalGridView;

import com.google.android.exoplayer2.offline.DispatchRunnable;
import com.melverio.model.Banner;
import com.melverio.movie.MovieDetailActivity;
import com.melverio.series.SeriesDetailActivity;
import io.reactivex.Single;
import com.melverio.channel.ChannelPlayerActivityNew;
import com.melverio.data.service.ApiSyncRequest;
import com.melverio.model.Channel;
import com.melverio.model.LiveCategory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.handlers.AppRepository;
import app.handlers.FocusScaleListener2;
import app.handlers.HomeCallback;
import app.handlers.HomeClickListener;
import app.handlers.HomeContinueClickListener;
import app.handlers.HomeMenuClickListener;
import app.handlers.HomeNavClickListener;
import app.handlers.HomeErrorConsumer;
import app.handlers.ChannelMatchConsumer;
import app.handlers.HomeClickListener2;
import app.handlers.LegacyHomeNavigator;
import app.handlers.PermissionDialogClickListener;
import app.home.BannerAdapter;
import app.ui.ApkDownloader;
import app.ui.DownloadProgressDialog;
import app.ui.ExitDialogFragment;
import app.ui.LocaleUtils;

public class LegacyHomeActivity extends BaseActivity {

    /**
     * Request code matched in onRequestPermissionsResult, where a grant starts downloadAndInstall.
     */
    private static final int PERMISSION_REQUEST_CODE = 1001;

    public static final int RESERVED;

    public Button liveTvButton, moviesButton, seriesButton, kidsButton;
    public Button favoritesButton, searchButton, settingsButton;

    public LinearLayout continueWatchingButton;
    public LinearLayout trendingButton;
    public LinearLayout tagsButton;
    public LinearLayout showtubeButton;
    public AppRepository appRepository;

    public HorizontalGridView bannerGridView;
    public ProgressBar bannerLoading;
    public BannerAdapter bannerAdapter;
    public ArrayList bannerItems;
    public Disposable homePageSubscription;

    /**
     * playChannel sets the lock and records the time; while the lock is set, or less than
     * NAVIGATION_DELAY ms have passed, later calls return early.
     */
    public boolean navigationLocked = false;
    public long lastNavigationTime = 0;
    private static final long NAVIGATION_DELAY = 1000;
    public Disposable pendingSubscription;

    public ApiSyncRequest syncRequest;

    static {
        RESERVED = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appRepository = AppRepository.getInstance(this);
        // A stored value of "rtl" or "ltr" forces that direction; any other value, including the
        // default "auto", derives it from the language, so Arabic and Hebrew give RTL and
        // everything else gives LTR.
        String layoutDir = appRepository.prefs.getString("layout_direction", "auto");
        View decorView = getWindow().getDecorView();
        if ("rtl".equals(layoutDir)) {
            decorView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else if ("ltr".equals(layoutDir)) {
            decorView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } else {
            String language = appRepository.getLanguage2();
            if ("ar".equals(language) || "he".equals(language)) {
                decorView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                decorView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        syncRequest = new ApiSyncRequest(this);

        // The locale is applied after the direction is set on the decor view and before the layout
        // is inflated.
        LocaleUtils.applyLocale(this, appRepository.getLanguage2());
        setContentView(R.layout.activity_legacy_home);

        liveTvButton = findViewById(R.id.btn_live_tv);
        moviesButton = findViewById(R.id.btn_movies);
        seriesButton = findViewById(R.id.btn_series);
        kidsButton = findViewById(R.id.btn_kids);
        favoritesButton = findViewById(R.id.btn_favorites);
        searchButton = findViewById(R.id.btn_search);
        settingsButton = findViewById(R.id.btn_settings);

        continueWatchingButton = findViewById(R.id.btn_continue_watching);
        trendingButton = findViewById(R.id.btn_trending);
        tagsButton = findViewById(R.id.btn_tags);
        showtubeButton = findViewById(R.id.btn_showtube);

        // Banner views
        bannerGridView = findViewById(R.id.banner_grid_view);
        bannerLoading = findViewById(R.id.banner_loading);

        bannerItems = new ArrayList<>();
        bannerAdapter = new BannerAdapter(
                this,
                banner -> { },
                this::onBannerClick
        );

        bannerGridView.setHorizontalSpacing(16);
        // FOCUS_SCROLL_ITEM scrolls the grid to keep the focused banner in view, and the item
        // animator is removed so banner changes are not animated.
        bannerGridView.setFocusScrollStrategy(HorizontalGridView.FOCUS_SCROLL_ITEM);

        bannerGridView.setItemAnimator(null);
        bannerGridView.setAdapter(bannerAdapter);

        // isRtl is read back from the decor view, so it reflects the direction chosen at the top
        // of onCreate.
        boolean isRtl = decorView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

        // Down links form a path: live TV and movies lead to favorites, series and kids lead to
        // search, and favorites and search continue into the tile row.
        bannerGridView.setNextFocusUpId(R.id.btn_continue_watching);
        favoritesButton.setNextFocusDownId(R.id.btn_continue_watching);
        searchButton.setNextFocusDownId(R.id.btn_trending);
        liveTvButton.setNextFocusDownId(R.id.btn_favorites);
        moviesButton.setNextFocusDownId(R.id.btn_favorites);
        seriesButton.setNextFocusDownId(R.id.btn_search);
        kidsButton.setNextFocusDownId(R.id.btn_search);

        // The same neighbours are wired in both branches with left and right swapped, so focus
        // follows the on-screen order. Row ends get no outward link; in LTR, for example, kids has
        // only a left link to series, while in RTL it has only a right link.
        if (isRtl) {
            liveTvButton.setNextFocusLeftId(R.id.btn_movies);
            moviesButton.setNextFocusLeftId(R.id.btn_series);
            moviesButton.setNextFocusRightId(R.id.btn_live_tv);
            seriesButton.setNextFocusLeftId(R.id.btn_kids);
            seriesButton.setNextFocusRightId(R.id.btn_movies);
            kidsButton.setNextFocusRightId(R.id.btn_series);

            favoritesButton.setNextFocusLeftId(R.id.btn_search);
            searchButton.setNextFocusRightId(R.id.btn_favorites);

            continueWatchingButton.setNextFocusLeftId(R.id.btn_trending);

            trendingButton.setNextFocusLeftId(R.id.btn_tags);
            trendingButton.setNextFocusRightId(R.id.btn_continue_watching);

            tagsButton.setNextFocusLeftId(R.id.btn_showtube);
            tagsButton.setNextFocusRightId(R.id.btn_trending);

            showtubeButton.setNextFocusRightId(R.id.btn_tags);
        } else {
            liveTvButton.setNextFocusRightId(R.id.btn_movies);
            moviesButton.setNextFocusLeftId(R.id.btn_live_tv);
            moviesButton.setNextFocusRightId(R.id.btn_series);
            seriesButton.setNextFocusLeftId(R.id.btn_movies);
            seriesButton.setNextFocusRightId(R.id.btn_kids);
            kidsButton.setNextFocusLeftId(R.id.btn_series);

            favoritesButton.setNextFocusRightId(R.id.btn_search);
            searchButton.setNextFocusLeftId(R.id.btn_favorites);

            continueWatchingButton.setNextFocusRightId(R.id.btn_trending);

            trendingButton.setNextFocusLeftId(R.id.btn_continue_watching);
            trendingButton.setNextFocusRightId(R.id.btn_tags);

            tagsButton.setNextFocusLeftId(R.id.btn_trending);
            tagsButton.setNextFocusRightId(R.id.btn_showtube);

            showtubeButton.setNextFocusLeftId(R.id.btn_tags);
        }

        // Each listener class serves several buttons, told apart by its integer;
        // HomeClickListener, for example, gets 0 for live TV, 1 for search and 2 for the last
        // tile.
        liveTvButton.setOnClickListener(new HomeClickListener(this, 0));

        moviesButton.setOnClickListener(new HomeMenuClickListener(this, 0));

        seriesButton.setOnClickListener(new HomeContinueClickListener(this, 0));

        kidsButton.setOnClickListener(new HomeClickListener2(this, 0));

        favoritesButton.setOnClickListener(new HomeNavClickListener(this, 0));

        searchButton.setOnClickListener(new HomeClickListener(this, 1));

        settingsButton.setOnClickListener(new HomeMenuClickListener(this, 1));

        if (continueWatchingButton != null) {
            continueWatchingButton.setOnClickListener(new HomeContinueClickListener(this, 1));
            continueWatchingButton.setOnFocusChangeListener(new FocusScaleListener2());
        }

        if (trendingButton != null) {
            trendingButton.setOnClickListener(new HomeClickListener2(this, 1));
            trendingButton.setOnFocusChangeListener(new FocusScaleListener2());
        }

        if (tagsButton != null) {
            tagsButton.setOnClickListener(new HomeNavClickListener(this, 1));
            tagsButton.setOnFocusChangeListener(new FocusScaleListener2());
        }

        if (showtubeButton != null) {
            showtubeButton.setOnClickListener(new HomeClickListener(this, 2));
            showtubeButton.setOnFocusChangeListener(new FocusScaleListener2());
        }

        bannerLoading.setVisibility(View.VISIBLE);
        // The home-page request runs on an io thread and its result or error reaches the handlers
        // on the main thread; the subscription is kept so onDestroy can dispose it.
        homePageSubscription = syncRequest.getHomePage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new HomeCallback(this, 0),
                        new HomeErrorConsumer(this, 0)
                );

        // Focus is requested in a post so it runs after the view is attached and laid out, when
        // the button can take focus.
        liveTvButton.post(() -> liveTvButton.requestFocus());
    }

    /**
     * Static, so handlers can call it with the activity. The app counts as installed if it has a
     * launch intent or if a package-info lookup succeeds, using the flags API on Android 13 and
     * later, so a package with no launcher entry still counts.
     */
    public static void launchShowTube(LegacyHomeActivity activity) {
        PackageManager pm = activity.getPackageManager();
        boolean installed = pm.getLaunchIntentForPackage("com.showtube.stable") != null;
        if (!installed) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    pm.getPackageInfo("com.showtube.stable", PackageManager.PackageInfoFlags.of(0));
                } else {
                    pm.getPackageInfo("com.showtube.stable", 0);
                }
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                e.getMessage();
                installed = false;
            }
        }
        boolean isInstalled = installed;
        if (isInstalled) {
            // The explicit component is tried first; if starting it throws, the package's launch
            // intent is used instead, and a toast appears when neither works.
            try {
                Intent intent = new Intent();
                intent.setClassName("com.showtube.stable", "com.liskovsoft.smartyoutubetv2.tv.ui.main.SplashActivity");
                intent.putExtra("auth_launch_token", "YOUR_AUTH_LAUNCH_TOKEN");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.getMessage();
                try {
                    Intent fallbackIntent = activity.getPackageManager().getLaunchIntentForPackage("com.showtube.stable");
                    if (fallbackIntent != null) {
                        activity.startActivity(fallbackIntent);
                    } else {
                        Toast.makeText(activity, R.string.showtube_launch_error, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(activity, R.string.showtube_launch_error, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // When the package is absent the user is asked; OK goes to
            // PermissionDialogClickListener and cancel just dismisses the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.showtube_not_installed_title);
            builder.setMessage(R.string.showtube_not_installed_message);
            builder.setPositiveButton(android.R.string.ok, new PermissionDialogClickListener(activity))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    // Picks the APK build that matches the device's primary ABI
    public final String getStubDownloadUrl() {
        // A set showtube.url (the pom points it at the backend stand-in) replaces the download URL.
        if (System.getProperty("showtube.url") != null) return System.getProperty("showtube.url");
        // Without the property, the ABI is the first entry of SUPPORTED_ABIS on API 21 and later,
        // or CPU_ABI before that, with armeabi-v7a when none is reported.
        String abi;
        if (Build.VERSION.SDK_INT >= 21) {
            String[] supportedAbis = Build.SUPPORTED_ABIS;
            if (supportedAbis != null && supportedAbis.length > 0) {
                abi = supportedAbis[0];
            } else {
                abi = "armeabi-v7a";
            }
        } else {
            abi = Build.CPU_ABI;
            if (abi == null || abi.isEmpty()) abi = "armeabi-v7a";
        }
        // Matching is by substring after lowercasing: "arm64-v8a" gets the arm64 build, "x86_64"
        // and "x86" share the x86 build, and anything else, such as "armeabi-v7a", gets the
        // armeabi build.
        abi = abi.toLowerCase();
        if (abi.contains("arm64") || abi.contains("aarch64")) {
            return "https://files.example/app-arm64.apk";
        } else if (abi.contains("x86_64") || abi.contains("x86-64") || abi.contains("x86")) {
            return "https://files.example/app-x86.apk";
        }
        return "https://files.example/app-armeabi.apk";
    }

    /**
     * Debounced launch: a call at 1500 ms after one at 1000 ms is dropped because 500 is below the
     * 1000 ms delay, even if the lock has been cleared.
     */
    public final void playChannel(Channel channel, LiveCategory category, List<LiveCategory> categories) {
        long currentTime = System.currentTimeMillis();

        // Ignore repeated launches while one is in progress
        if (navigationLocked || (currentTime - lastNavigationTime) < NAVIGATION_DELAY) {
            return;
        }

        navigationLocked = true;
        lastNavigationTime = currentTime;
        channel.getName();
        category.getName();
        Intent intent = new Intent(this, ChannelPlayerActivityNew.class);
        // SINGLE_TOP reuses the player if it is already on top; the category list is cast to
        // Serializable for the extra, so a list that is not Serializable throws here.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("Channel", channel);
        intent.putExtra("position", 0);
        intent.putExtra("category_id", category.getName());
        intent.putExtra("live_categories", (Serializable) categories);
        intent.putExtra("selected_category", category);
        intent.putExtra("auto_play_first", true);
        intent.putExtra("play_specific_channel_id", channel.getId());
        startActivity(intent);
        new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(this, 5), 2000);
        channel.getName();
    }

    /** A channel banner plays its channel; movie and series banners open their details. */
    public final void onBannerClick(Banner banner) {
        // Type 1 fetches channels and live categories in parallel on io threads; zip waits for
        // both and passes an array with categories first and channels second to the match
        // consumer, along with the banner's relation and category ids. Types other than 1, 2 and 3
        // are ignored.
        if (banner.getType() == 1) {
            pendingSubscription = Single.zip(appRepository.getChannels().subscribeOn(Schedulers.io()),
                    appRepository.getLiveCategories().subscribeOn(Schedulers.io()),
                    (channels, categories) -> new Object[]{categories, channels})
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ChannelMatchConsumer(this, banner.getRelationId(), banner.getCategoryId()), new HomeCallback(this, 2));
        } else if (banner.getType() == 2) {
            // The numeric relation id is passed as a string id extra to the detail screen.
            startActivity(new Intent(this, MovieDetailActivity.class).putExtra("movie_id", String.valueOf(banner.getRelationId())));
        } else if (banner.getType() == 3) {
            startActivity(new Intent(this, SeriesDetailActivity.class).putExtra("series_id", String.valueOf(banner.getRelationId())));
        }
    }

    /**
     * Both are set by downloadAndInstall and linked to each other, so the cancel listener reaches
     * the current download.
     */
    public ApkDownloader downloadTask;
    public DownloadProgressDialog progressDialog;

    /**
     * Builds the downloader and dialog, links them both ways, shows the dialog and starts the
     * download 300 ms later; any exception during this setup becomes a download-error toast.
     */
    public final void downloadAndInstall() {
        try {
            String downloadUrl = getStubDownloadUrl();

            // Set up the downloader and its progress dialog
            downloadTask = new ApkDownloader(this);
            progressDialog = DownloadProgressDialog.newInstance(getString(R.string.showtube_downloading));
            progressDialog.downloader = downloadTask;
            downloadTask.dialog = progressDialog;
            progressDialog.cancelable = true;
            // The dialog is only shown later in this method, so its cancel button may not exist
            // yet and is null-checked.
            View cancelButton = progressDialog.cancelButton;
            if (cancelButton != null) {
                cancelButton.setVisibility(View.VISIBLE);
            }

            // Allow cancellation
            progressDialog.cancelListener = new DownloadProgressDialog.CancelListener() {
                @Override
                public void onCancel() {
                    // The cancelled toast is shown even when there is no downloader to cancel.
                    if (downloadTask != null) {
                        downloadTask.cancel();
                    }
                    Toast.makeText(LegacyHomeActivity.this,
                            R.string.download_cancelled,
                            Toast.LENGTH_SHORT).show();
                }
            };

            // Set download listener
            progressDialog.downloadListener = new DownloadProgressDialog.DownloadListener() {
                @Override
                public void onDone(String path) {
                    Context context = LegacyHomeActivity.this;
                    try {
                        File file = new File(path);

                        // A missing file at the reported path ends with an install-error toast
                        // instead of launching the installer.
                        if (!file.exists()) {
                            Toast.makeText(context, R.string.showtube_install_error, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri fileUri;
                        // From Android 7, a file URI exposed to another app throws, so a
                        // FileProvider content URI under the package name plus ".provider" is used
                        // with a read grant; older versions pass the file URI directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            fileUri = FileProvider.getUriForFile(context,
                                    context.getPackageName() + ".provider", file);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            fileUri = Uri.fromFile(file);
                        }

                        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        context.startActivity(intent);
                        android.support.v4.media.h_2.b(fileUri);

                    } catch (Exception e) {
                        e.getMessage();
                        Toast.makeText(context, R.string.showtube_install_error, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail() {
                    Toast.makeText(LegacyHomeActivity.this, R.string.showtube_download_error, Toast.LENGTH_SHORT).show();
                }
            };

            // Show the progress dialog, then start the download shortly after
            progressDialog.show(getSupportFragmentManager(), "ShowTubeDownloadProgress");
            // new Handler() binds to the calling thread's looper, the main thread here, so the
            // download starts on it 300 ms after the dialog show is requested.
            new Handler().postDelayed(() -> downloadTask.startDownload(downloadUrl, "showtube"), 300);

        } catch (Exception e) {
            e.getMessage();
            Toast.makeText(this,
                    R.string.showtube_download_error,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Clean up subscriptions
        if (homePageSubscription != null && !homePageSubscription.isDisposed()) {
            homePageSubscription.dispose();
        }
        if (pendingSubscription != null && !pendingSubscription.isDisposed()) {
            pendingSubscription.dispose();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not finish this screen; it shows an exit dialog whose listener holds this
        // activity and the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ExitDialogFragment exitDialog = new ExitDialogFragment();
            exitDialog.listener = new LegacyHomeNavigator(this, exitDialog);
            exitDialog.show(getSupportFragmentManager(), "fragment_resume");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first result is checked, and an empty grantResults array, as when the
            // request is interrupted, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadAndInstall();
            } else {
                Toast.makeText(this, R.string.storage_permission_denied, Toast.LENGTH_LONG).show();
            }
        }
    }
}
