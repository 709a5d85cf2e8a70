/*
 * Builds a Leanback home screen: two stacked image views crossfade the background whenever a
 * banner supplies a new URL, and action buttons sit above a horizontal banner row and a vertical
 * list of home groups that slide up and down together. onViewCreated creates both RecyclerViews in
 * code and wires listeners and adapters. It then fetches the banners and the home page together on
 * an IO thread and hands the zipped pair to a response handler on the main thread. The nav
 * sidebar's width sets a horizontal offset for the content, and onDestroyView undoes the
 * listeners, animators and subscriptions set up in onViewCreated. The ShowTube button either
 * launches that app or downloads and installs a build that matches the device ABI.
 */
package app.home;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melverio.MainActivity;
import com.melverio.R;
import com.melverio.data.service.ApiSyncRequest;
import com.melverio.model.HomeGroup;
import com.melverio.model.MainBanner;
import com.melverio.model.Banner;
import com.melverio.home.TagsActivity;
import com.melverio.home.TrendingActivity;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.ui.ApkDownloader;
import app.ui.DownloadProgressDialog;
import app.ui.ScreenScaler;
import app.ui.ShowTubeDialog;

import app.handlers.AppRepository;
import app.handlers.FocusKeyListener;
import app.handlers.FocusListener;
import app.handlers.MultiActionConsumer;
import app.handlers.RemoteKeyListener;
import app.handlers.ResponseHandler;
import app.handlers.ViewClickHandler;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/**
 * Leanback home screen: a crossfading background behind a row of action buttons, a horizontal
 * banner row and vertical home-group rows, plus launching or downloading ShowTube.
 */
public class LeanbackHomeFragment extends androidx.fragment.app.Fragment implements HomeGroupAdapter.KeyNavigationCallback {

    public static final int UNSET;

    private static final int REQUEST_STORAGE_PERMISSION = 1001;

    // Background views (crossfaded on each new image)
    public ImageView backgroundView;        // current background (front)
    public ImageView alternateBackgroundView; // next background
    /**
     * False means backgroundView receives the next image and alternateBackgroundView fades out;
     * loadBackground flips it after every crossfade and resetBackground sets it back to false.
     */
    public boolean backgroundSwapped = false; // tracks which view is front

    // Top row (horizontal RecyclerView)
    public RecyclerView topRowRecycler;
    /**
     * Adapter of the horizontal banner row; its click callback opens a banner and its other
     * callback feeds loadBackground.
     */
    public ProgressCallback topRowAdapter;

    // Bottom scrollable rows (vertical RecyclerView)
    public RecyclerView bottomRowRecycler;
    public HomeGroupAdapter bottomRowAdapter;

    /**
     * Created in onViewCreated; supplies the two Singles that are zipped at the end of that
     * method.
     */
    public ApiSyncRequest apiRequest;
    /**
     * Holds the data subscription so that onDestroyView can dispose it and a late result never
     * reaches a destroyed view.
     */
    public CompositeDisposable disposables;
    public List<MainBanner> mainBanners;
    public List<HomeGroup> homeGroups;

    // Row 1 buttons
    public LinearLayout continueWatchingButton;
    public LinearLayout trendingButton;
    public LinearLayout tagsButton;
    public LinearLayout showtubeButton;
    public LinearLayout paginationDots;
    public android.widget.ImageView scrollDownHint;
    /**
     * Endless nudge animator of the hint arrow; started in onViewCreated, cancelled and nulled in
     * onDestroyView.
     */
    public android.animation.ObjectAnimator scrollHintAnimator;

    // Current background URL, to avoid loading the same image twice
    public String currentBannerUrl;

    // ShowTube install helper
    public ApkDownloader downloadTask;
    /**
     * Progress dialog and downloader point at each other; both are set in startDownloadAndInstall.
     */
    public DownloadProgressDialog downloadDialog;

    public android.view.View actionButtonsContainer;
    public android.view.View navSidebar;

    // When true, the rows are not shifted and DOWN focuses the bottom rows directly.
    public boolean isRtlLayout = false;

    /**
     * Registered on the root view's tree observer in onViewCreated and removed in onDestroyView.
     */
    public GlobalFocusListener focusChangeListener;

    // Vertical shift state of the rows container (reset on resume/background reset).
    public boolean rowsShifted = false;
    public android.view.ViewGroup rowsContainer;

    // Horizontal offset of the content next to the nav sidebar.
    public boolean isWideLayout = false;
    /**
     * True until updateRowOffsets has run once for this view; that first run snaps the offset into
     * place without animation, and onDestroyView sets it back to true.
     */
    public boolean needsLayoutUpdate = true;
    public RelayoutOnResizeListener layoutChangeListener;
    /**
     * Upward translations used by setRowsShifted: the container moves by the first value, and the
     * top row, a child of the container, moves further by the second, so the two add up.
     */
    public int containerShiftDistance;
    public int topRowShiftDistance;

    static {
        UNSET = 0;
    }

    @Nullable
    @Override
    public final android.view.View onCreateView(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup container,
                                                @Nullable Bundle savedInstanceState) {
        // The inflated layout must contain rows_container, because onViewCreated uses it without a
        // null check.
        return inflater.inflate(R.layout.fragment_leanback_home, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull android.view.View view, @Nullable Bundle savedInstanceState) {
        android.content.Context context = requireContext();
        apiRequest = new ApiSyncRequest(context);
        disposables = new CompositeDisposable();

        // Find views
        backgroundView = view.findViewById(R.id.iv_background);
        alternateBackgroundView = view.findViewById(R.id.iv_background_alt);
        // Result is discarded.
        view.findViewById(R.id.gradient_overlay);
        actionButtonsContainer = view.findViewById(R.id.action_buttons_container);
        continueWatchingButton = view.findViewById(R.id.btn_continue_watching);
        trendingButton = view.findViewById(R.id.btn_trending);
        tagsButton = view.findViewById(R.id.btn_tags);
        showtubeButton = view.findViewById(R.id.btn_showtube);
        paginationDots = view.findViewById(R.id.banner_pagination_dots);
        scrollDownHint = view.findViewById(R.id.scroll_down_hint);

        // Set click listeners
        if (continueWatchingButton != null) {
            continueWatchingButton.setOnClickListener(new ViewClickHandler(this, 2));
            continueWatchingButton.setOnFocusChangeListener(new FocusListener(this, 4));
            continueWatchingButton.setOnKeyListener(new RemoteKeyListener(this, 3));
        }

        if (trendingButton != null) {
            trendingButton.setOnClickListener(v -> startActivity(new Intent(requireContext(), TrendingActivity.class)));
            trendingButton.setOnFocusChangeListener(new FocusListener(this, 4));
            trendingButton.setOnKeyListener(new KeyNavListener(this, 1));
        }

        if (tagsButton != null) {
            tagsButton.setOnClickListener(v -> startActivity(new Intent(requireContext(), TagsActivity.class)));
            tagsButton.setOnFocusChangeListener(new FocusListener(this, 4));
            tagsButton.setOnKeyListener(new KeyNavListener(this, 1));
        }

        if (showtubeButton != null) {
            showtubeButton.setOnClickListener(v -> {
                launchShowTube(this);
            });
            showtubeButton.setOnFocusChangeListener(new FocusListener(this, 4));
            showtubeButton.setOnKeyListener(new KeyNavListener(this, 1));

            // Switch ShowTube label to image version
            android.view.View btnShowTube = showtubeButton;
            // A boolean resource picks the image label; each child lookup is null-checked, so a
            // button layout missing one of them is left as it is.
            if (getResources().getBoolean(R.bool.use_showtube_label_image)) {
                // Hide old logo + text
                android.view.View logo = btnShowTube.findViewById(R.id.iv_showtube_logo);
                android.view.View text = btnShowTube.findViewById(R.id.tv_showtube_label);
                android.view.View imageLabel = btnShowTube.findViewById(R.id.iv_showtube_label_image);
                if (logo != null) logo.setVisibility(android.view.View.GONE);
                if (text != null) text.setVisibility(android.view.View.GONE);
                if (imageLabel != null) imageLabel.setVisibility(android.view.View.VISIBLE);
            }
        }

        // ========== Create TWO RecyclerViews ==========
        ScreenScaler scaler = ScreenScaler.getInstance(requireContext());

        ViewGroup rowsContainer = view.findViewById(R.id.rows_container);
        // Focused cards may scale beyond the container's bounds
        rowsContainer.setClipChildren(false);
        rowsContainer.setClipToPadding(false);

        // ===== TOP ROW RecyclerView =====
        topRowRecycler = new RecyclerView(requireContext(), null);
        topRowRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        topRowRecycler.setClipChildren(false);
        topRowRecycler.setClipToPadding(false);
        topRowRecycler.setHasFixedSize(true);
        // Sizes and margins are design values passed through ScreenScaler. Vertically, the top row
        // spans 640 to 920, the scroll hint sits at 946 and the dots at 1040.
        int topRowH = scaler.scaleHeight(280);
        FrameLayout.LayoutParams topRowLp = new RowLayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, topRowH);
        topRowLp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        topRowLp.topMargin = scaler.scaleHeight(640);
        topRowRecycler.setLayoutParams(topRowLp);

        // The dots' params are cast to FrameLayout.LayoutParams, so the dots must be a direct
        // child of a FrameLayout.
        if (paginationDots != null) {
            FrameLayout.LayoutParams dotsLp =
                    (FrameLayout.LayoutParams) paginationDots.getLayoutParams();
            dotsLp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            dotsLp.topMargin = scaler.scaleHeight(1040);
            dotsLp.bottomMargin = 0;
            paginationDots.setLayoutParams(dotsLp);
        }

        if (scrollDownHint != null) {
            FrameLayout.LayoutParams hintLp =
                    (FrameLayout.LayoutParams) scrollDownHint.getLayoutParams();
            hintLp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            hintLp.topMargin = scaler.scaleHeight(946);
            scrollDownHint.setLayoutParams(hintLp);
            // The hint starts hidden; setScrollHintVisible reveals it later.
            scrollDownHint.setVisibility(android.view.View.GONE);
            // Endless up/down nudge of the hint arrow
            if (scrollDownHint != null
                    && (scrollHintAnimator == null || !scrollHintAnimator.isStarted())) {
                float nudge = app.ui.ScreenScaler.getInstance(requireContext()).scaleHeight(10);
                scrollHintAnimator = android.animation.ObjectAnimator
                        .ofFloat(scrollDownHint, "translationY", 0f, nudge);
                scrollHintAnimator.setDuration(800);
                scrollHintAnimator.setRepeatCount(android.animation.ValueAnimator.INFINITE);
                scrollHintAnimator.setRepeatMode(android.animation.ValueAnimator.REVERSE);
                scrollHintAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                scrollHintAnimator.start();
            }
        }

        // ===== BOTTOM ROW RecyclerView (vertical, scrollable) =====
        bottomRowRecycler = new RecyclerView(requireContext(), null);
        bottomRowRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        bottomRowRecycler.setClipChildren(false); // Allow focused cards to scale without clipping
        bottomRowRecycler.setClipToPadding(false);
        bottomRowRecycler.setHasFixedSize(false);
        bottomRowRecycler.setItemAnimator(null); // No item animations on data refresh

        // Anchored to the bottom; the negative bottomMargin pushes part of it below the screen.
        int bottomRowH = scaler.scaleHeight(700);
        FrameLayout.LayoutParams vertLp = new RowLayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, bottomRowH);
        vertLp.gravity = Gravity.BOTTOM;
        vertLp.bottomMargin = -scaler.scaleHeight(460);
        vertLp.leftMargin = scaler.scaleWidth(140);
        vertLp.rightMargin = scaler.scaleWidth(60);
        bottomRowRecycler.setLayoutParams(vertLp);

        // Add both RecyclerViews to the rows container
        rowsContainer.addView(topRowRecycler);
        rowsContainer.addView(bottomRowRecycler);
        this.rowsContainer = rowsContainer;
        this.containerShiftDistance = scaler.scaleHeight(600);
        this.topRowShiftDistance = scaler.scaleHeight(340);

        // Focus navigation toward the home tab
        if (isRtl()) {
            topRowRecycler.setNextFocusRightId(R.id.home_tab);
            bottomRowRecycler.setNextFocusRightId(R.id.home_tab);
        } else {
            topRowRecycler.setNextFocusLeftId(R.id.home_tab);
            bottomRowRecycler.setNextFocusLeftId(R.id.home_tab);
        }

        // Side margins of the bottom rows, mirrored for RTL.
        final boolean rtlInit = isRtl();
        android.content.Context ctxInit = requireContext();
        ScreenScaler scalerInit = ScreenScaler.getInstance(ctxInit);
        int leftBase = scalerInit.scaleWidth(140);
        int rightBase = scalerInit.scaleWidth(60);
        if (rtlInit) {
            // RTL mirror
            if (bottomRowRecycler != null) {
                RowLayoutParams lp =
                        (RowLayoutParams) bottomRowRecycler.getLayoutParams();
                lp.rightMargin = leftBase;
                lp.leftMargin = rightBase;
                bottomRowRecycler.setLayoutParams(lp);
            }
        } else {
            if (bottomRowRecycler != null) {
                RowLayoutParams lp =
                        (RowLayoutParams) bottomRowRecycler.getLayoutParams();
                lp.leftMargin = leftBase;
                lp.rightMargin = rightBase;
                bottomRowRecycler.setLayoutParams(lp);
            }
        }

        focusChangeListener = new GlobalFocusListener(this);
        view.getViewTreeObserver().addOnGlobalFocusChangeListener(focusChangeListener);

        // Follow the nav sidebar's width to offset the content next to it.
        if (getActivity() != null) {
            // The sidebar belongs to the activity, not to this fragment's view.
            navSidebar = getActivity().findViewById(R.id.nav_sidebar);
            if (navSidebar != null) {
                // Posted so that the sidebar has been measured; updateRowOffsets returns early
                // while the width is still zero. The layout change listener lets later changes in
                // sidebar width run the update again.
                navSidebar.post(() -> updateRowOffsets());
                layoutChangeListener = new RelayoutOnResizeListener(this);
                navSidebar.addOnLayoutChangeListener(layoutChangeListener);
            }
        }

        // ========== Setup row adapters ==========
        topRowAdapter = new ProgressCallback(
                requireContext(),
                item -> onTopBannerClick((MainBanner) item),
                banner -> loadBackground(banner.getBackgroundImage())
        );
        topRowRecycler.setAdapter(topRowAdapter);

        bottomRowAdapter = new HomeGroupAdapter(
                requireContext(),
                banner -> loadBackground(banner.getImageUrl()),
                banner -> ((MainActivity) requireActivity()).onBannerClick(banner)
        );
        // The adapter keeps this fragment as its key-navigation callback.
        bottomRowAdapter.bannerAdapter = this;
        bottomRowRecycler.setAdapter(bottomRowAdapter);

        topRowRecycler.setOnKeyListener(new FocusKeyListener(this, 2));
        bottomRowRecycler.setOnKeyListener(new KeyNavListener(this, 0));
        // FOCUS_AFTER_DESCENDANTS lets a card inside a row take focus before the RecyclerView
        // itself.
        topRowRecycler.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        bottomRowRecycler.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        // ========== Load data ==========
        Single call1 = apiRequest.getMainBanners().subscribeOn(Schedulers.io());
        Single call2 = apiRequest.getHomePage().subscribeOn(Schedulers.io());
        disposables.add(Single.zip(
                call1, call2,
                (banners, homePage) -> new Object[]{banners, homePage}
        ).observeOn(AndroidSchedulers.mainThread())
         .subscribe(new ResponseHandler(this, 11), new MultiActionConsumer(this, 8)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Resets the hint's translation so a recreated view does not start mid-nudge.
        if (scrollHintAnimator != null) {
            scrollHintAnimator.cancel();
            scrollHintAnimator = null;
        }
        if (scrollDownHint != null) {
            scrollDownHint.setTranslationY(0f);
        }
        if (disposables != null) {
            disposables.dispose();
        }
        // The listener field is cleared only when the root view is still reachable here.
        if (focusChangeListener != null) {
            View root = getView();
            if (root != null) {
                root.getViewTreeObserver().removeOnGlobalFocusChangeListener(focusChangeListener);
                focusChangeListener = null;
            }
        }
        if (layoutChangeListener != null && navSidebar != null) {
            navSidebar.removeOnLayoutChangeListener(layoutChangeListener);
            layoutChangeListener = null;
        }
        navSidebar = null;
        // Forces the next updateRowOffsets to apply the offset instantly, even if the sidebar
        // width class has not changed.
        needsLayoutUpdate = true;
        isWideLayout = false;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                 @NonNull int[] grantResults) {
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            // An empty grantResults array is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownloadAndInstall();
            } else {
                android.widget.Toast.makeText(requireContext(),
                    R.string.storage_permission_denied, android.widget.Toast.LENGTH_LONG).show();
            }
        }
    }

    /** Starts ShowTube when installed, otherwise offers to download it. */
    public static void launchShowTube(LeanbackHomeFragment fragment) {
        // Installation is checked twice: first for a launch intent, then by asking for the package
        // info directly, using the PackageInfoFlags overload required from API 33. Either check
        // finding the package counts as installed.
        android.content.pm.PackageManager pm = fragment.requireContext().getPackageManager();
        boolean showTubeInstalled = pm.getLaunchIntentForPackage("com.showtube.stable") != null;

        if (!showTubeInstalled) {
            try {
                if (android.os.Build.VERSION.SDK_INT >= 33) {
                    pm.getPackageInfo("com.showtube.stable",
                        android.content.pm.PackageManager.PackageInfoFlags.of(0));
                } else {
                    pm.getPackageInfo("com.showtube.stable", 0);
                }
                showTubeInstalled = true;
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                // not installed
            }
        }

        if (showTubeInstalled) {
            try {
                // Starts the app's splash activity by explicit component, with a launch extra;
                // NEW_TASK is added because the target runs in another app. Any failure to start
                // it shows a toast instead.
                android.content.Intent intent = new android.content.Intent();
                intent.setClassName("com.showtube.stable", "com.liskovsoft.smartyoutubetv2.tv.ui.main.SplashActivity");
                intent.putExtra("auth_launch_token", "YOUR_SHOWTUBE_LAUNCH_TOKEN");
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                fragment.startActivity(intent);
            } catch (Exception e) {
                android.widget.Toast.makeText(fragment.requireContext(), R.string.showtube_launch_error, android.widget.Toast.LENGTH_SHORT).show();
            }
        } else {
            // Not installed: the dialog offers the download, and its listener is given this
            // fragment.
            app.ui.ShowTubeDialog dialog = new app.ui.ShowTubeDialog();
            dialog.downloadListener = new ShowTubeDownloadListener(fragment);
            dialog.show(fragment.getParentFragmentManager(), "ShowTubeDialog");
        }
    }

    /**
     * Sets up the downloader and the progress dialog, shows the dialog, then starts the download
     * 300 ms later; any exception while setting these up shows the download-error toast.
     */
    public final void startDownloadAndInstall() {
        try {
            String apkUrl = getStubApkUrl();
            getDeviceAbi();

            // Initialize downloader
            downloadTask = new ApkDownloader(requireContext());

            // Show progress dialog
            DownloadProgressDialog dialog = DownloadProgressDialog.newInstance(getString(R.string.showtube_downloading));
            downloadDialog = dialog;
            // The dialog and the downloader hold references to each other.
            dialog.downloader = downloadTask;
            downloadTask.dialog = dialog;
            dialog.cancelable = true;
            View progressView = dialog.cancelButton;
            if (progressView != null) {
                progressView.setVisibility(View.VISIBLE);
            }
            downloadDialog.cancelListener = new DownloadProgressDialog.CancelListener() {
                @Override
                public void onCancel() {
                    // Reads the downloadTask field when cancel is pressed, so it cancels whichever
                    // downloader is current at that moment.
                    ApkDownloader task = downloadTask;
                    if (task != null) {
                        task.cancel();
                    }
                    android.widget.Toast.makeText(requireContext(),
                        R.string.download_cancelled, android.widget.Toast.LENGTH_SHORT).show();
                }
            };
            downloadDialog.downloadListener = new DownloadProgressDialog.DownloadListener() {
                @Override
                public void onDone(String apkPath) {
                    // Download done, install
                    try {
                        File apkFile = new File(apkPath);
                        // A finished download with no file at the reported path shows the
                        // install-error toast instead of opening the installer.
                        if (!apkFile.exists()) {
                            android.widget.Toast.makeText(requireContext(),
                                R.string.showtube_install_error, android.widget.Toast.LENGTH_SHORT).show();
                        } else {
                            android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW);
                            android.net.Uri apkUri;

                            // From Android N on, the APK is exposed through FileProvider, whose
                            // authority is the package name plus ".provider" and must match a
                            // declared provider. The installer is given read access to it; older
                            // releases take a plain file URI.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                apkUri = androidx.core.content.FileProvider.getUriForFile(
                                    requireContext(),
                                    requireContext().getPackageName() + ".provider",
                                    apkFile);
                                intent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                apkUri = android.net.Uri.fromFile(apkFile);
                            }

                            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            android.support.v4.media.h_2.b(apkUri);
                        }
                    } catch (Exception e) {
                        android.widget.Toast.makeText(requireContext(),
                            R.string.showtube_install_error, android.widget.Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail() {
                    android.widget.Toast.makeText(requireContext(),
                        R.string.showtube_download_error, android.widget.Toast.LENGTH_SHORT).show();
                }
            };
            downloadDialog.show(getParentFragmentManager(), "ShowTubeDownloadProgress");

            // Start download after dialog is shown
            new android.os.Handler().postDelayed(() -> downloadTask.startDownload(apkUrl, "showtube"), 300);

        } catch (Exception e) {
            android.widget.Toast.makeText(requireContext(),
                R.string.showtube_download_error, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /** Crossfade the fullscreen background to the given image. */
    public final void loadBackground(String imageUrl) {
        // Null or empty URLs are ignored, and a URL equal to the current one returns early, so
        // refocusing the same banner does not restart the fade.
        if (imageUrl == null || imageUrl.isEmpty()) return;
        if (imageUrl.equals(currentBannerUrl)) return;
        // The URL is recorded before the view check, so a call made while views are missing still
        // marks it as current, and a later call with the same URL returns early.
        currentBannerUrl = imageUrl;
        if (getContext() == null || backgroundView == null || alternateBackgroundView == null) return;

        // The hidden view receives the new image, the visible one fades out
        android.widget.ImageView fadeIn = backgroundSwapped ? alternateBackgroundView : backgroundView;
        android.widget.ImageView fadeOut = backgroundSwapped ? backgroundView : alternateBackgroundView;

        // dontAnimate keeps Glide's own transition from interfering with the alpha animation
        // below.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate();

        Context ctx = requireContext();
        Glide.with(ctx)
             .load(imageUrl)
             .apply(options)
             .into(fadeIn);

        // Both fades start from the current alpha, so a crossfade interrupted by the next one
        // continues from where it stopped. Trace from the reset state (backgroundView alpha 1,
        // alternate alpha 0, flag false): the first image goes into backgroundView, which stays at
        // 1, while alternate stays at 0. The second image goes into alternate, which fades from 0
        // to 1, while backgroundView fades from 1 to 0.
        android.animation.ObjectAnimator fadeInAnim2 = android.animation.ObjectAnimator.ofFloat(fadeIn,  "alpha", fadeIn.getAlpha(),  1f);
        fadeInAnim2.setDuration(300);
        android.animation.ObjectAnimator fadeOutAnim2 = android.animation.ObjectAnimator.ofFloat(fadeOut, "alpha", fadeOut.getAlpha(), 0f);
        fadeOutAnim2.setDuration(300);
        // Holds the outgoing view at alpha 0 when its fade ends.
        fadeOutAnim2.addListener(new FadeOutEndListener(fadeOut));
        fadeInAnim2.start();
        fadeOutAnim2.start();

        backgroundSwapped = !backgroundSwapped;
    }

    /** Clear background and reset tracking. */
    public final void resetBackground() {
        Context ctx = getContext();
        if (ctx != null) {
            if (backgroundView != null) {
                // Clearing the Glide target stops any pending load from filling the view after the
                // reset.
                Glide.with(requireContext()).clear(backgroundView);
                backgroundView.setImageDrawable(null);
                // Restores the starting alphas that loadBackground's first crossfade relies on.
                backgroundView.setAlpha(1f);
            }
            if (alternateBackgroundView != null) {
                Glide.with(requireContext()).clear(alternateBackgroundView);
                alternateBackgroundView.setImageDrawable(null);
                alternateBackgroundView.setAlpha(0f);
            }
        }
        backgroundSwapped = false;
        // Clearing the URL lets the same image load again after a reset; the rows are also snapped
        // back to the unshifted state.
        currentBannerUrl = null;
        cancelRowAnimations();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Coming back to the screen always shows the rows unshifted, without animation.
        cancelRowAnimations();
    }

    /** Turns off MainActivity's home guard and collapses the sidebar if it is expanded. */
    public final void resumeMainActivity() {
        if (getActivity() instanceof MainActivity) {
            MainActivity mainAct = (MainActivity) getActivity();
            mainAct.homeGuardActive = false;
            if (mainAct.sidebarExpanded) {
                mainAct.collapseSidebar();
            }
        }
    }

    /** A main banner of the top row opens like any banner: MainActivity routes it by its type. */
    public final void onTopBannerClick(MainBanner mainBanner) {
        // Only the id, title, type, relation id and category id are copied into the Banner.
        Banner banner = new Banner();
        banner.setId(mainBanner.getId());
        banner.setTitle(mainBanner.getTitle());
        banner.setType(mainBanner.getType());
        banner.setRelationId(mainBanner.getRelationId());
        banner.setCategoryId(mainBanner.getCategoryId());
        ((MainActivity) requireActivity()).onBannerClick(banner);
    }

    /** Expands the sidebar and focuses its home tab. */
    public final void focusHomeTab() {
        if (getActivity() instanceof MainActivity) {
            MainActivity mainAct = (MainActivity) getActivity();
            mainAct.expandSidebar();
            View homeTab = mainAct.homeTab;
            if (homeTab != null) {
                homeTab.requestFocus();
            }
        }
    }

    /**
     * Focus the first child of the bottom rows (RTL) or of the top row (LTR, after
     * un-shifting the rows). Returns true if focus was requested.
     */
    public final boolean requestRowFocus() {
        // Uses the isRtlLayout field rather than isRtl(). Child 0 is the first attached card,
        // which after scrolling may not be adapter item 0; an empty row returns false without
        // touching focus.
        if (isRtlLayout) {
            if (bottomRowRecycler != null && bottomRowRecycler.getChildCount() > 0) {
                bottomRowRecycler.getChildAt(0).requestFocus();
                return true;
            }
            return false;
        }
        if (topRowRecycler != null && topRowRecycler.getChildCount() > 0) {
            // Unshifting first also scrolls the bottom rows back to their first item.
            setRowsShifted(false); // Reset to default before jumping to Row 1
            topRowRecycler.getChildAt(0).requestFocus();
            return true;
        }
        return false;
    }

    /** Primary ABI of the device. */
    public final String getDeviceAbi() {
        // SUPPORTED_ABIS is ordered by preference, so its first entry is the primary ABI; releases
        // before API 21 read CPU_ABI instead.
        if (Build.VERSION.SDK_INT >= 21) {
            String[] abis = Build.SUPPORTED_ABIS;
            if (abis != null && abis.length > 0) {
                return abis[0];
            }
        } else {
            String abi = Build.CPU_ABI;
            if (abi != null && !abi.isEmpty()) {
                return abi;
            }
        }
        // Used when no ABI can be read.
        return "armeabi-v7a"; // Default fallback
    }

    /** Get ABI-specific stub APK URL based on device architecture */
    public final String getStubApkUrl() {
        // A set showtube.url (the pom points it at the backend stand-in) replaces the download URL.
        if (System.getProperty("showtube.url") != null) return System.getProperty("showtube.url");
        String abi = getDeviceAbi().toLowerCase();

        // Matches are made on the lower-cased ABI. For example, "arm64-v8a" selects the arm64
        // build, and "armeabi-v7a" matches nothing here and falls through to the armeabi build.
        if (abi.contains("arm64") || abi.contains("aarch64")) {
            return "https://downloads.example/client-arm64.apk";
        }
        else if (abi.contains("x86_64") || abi.contains("x86-64")) {
            return "https://downloads.example/client-x86.apk";  // x86 build is used for x86_64 as well
        }
        else if (abi.contains("x86")) {
            return "https://downloads.example/client-x86.apk";
        }
        else {
            return "https://downloads.example/client-armeabi.apk";
        }
    }

    /**
     * RTL when the window lays out right to left (the layout_direction setting, else the language);
     * falls back to the configuration's layout direction.
     */
    public final boolean isRtl() {
        try {
            // requireActivity throws once the fragment is detached, and that case falls back to
            // the configuration.
            return requireActivity().getWindow().getDecorView().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        } catch (Exception e) {
            return getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        }
    }

    /** Shift the rows, dots, buttons and hint horizontally depending on the nav sidebar's width. */
    public final void updateRowOffsets() {
        if (navSidebar == null) return;
        int navWidth = navSidebar.getWidth();
        if (navWidth <= 0) return;
        // The width needed for the wide layout is 120 dp on Leanback devices and 175 dp elsewhere,
        // converted to pixels with the display density.
        int breakpointDp = (getContext() != null && getContext().getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_LEANBACK)) ? 120 : 175;
        int breakpointPx = getResources() == null ? 0 : (int) android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, breakpointDp, getResources().getDisplayMetrics());
        boolean wide = navWidth >= breakpointPx;
        // Does nothing unless the wide/narrow state changed or a first-time update is pending. The
        // first update snaps into place, and later ones animate.
        if (wide == isWideLayout && !needsLayoutUpdate) return;
        boolean instant = needsLayoutUpdate;
        needsLayoutUpdate = false;
        isWideLayout = wide;

        // Offset applied only while the sidebar is wide; negated for RTL.
        int smallShiftDpCfg = (getContext() != null && getContext().getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_LEANBACK)) ? 55 : 103;
        int smallshiftPx = wide && getResources() != null ? (int) android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, smallShiftDpCfg, getResources().getDisplayMetrics()) : 0;
        float math = isRtl() ? -smallshiftPx : smallshiftPx;

        View[] centerVs = {rowsContainer, paginationDots, actionButtonsContainer, scrollDownHint};
        android.view.animation.DecelerateInterpolator interp = new android.view.animation.DecelerateInterpolator();
        for (View v : centerVs) {
            if (v == null) continue;
            if (instant) {
                // Cancelling first stops a running slide from overwriting the translation that is
                // set instantly.
                v.animate().cancel();
                v.setTranslationX(math);
            } else {
                // All four views use the same 280 ms decelerating slide, so they move together.
                v.animate().translationX(math).setDuration(280).setInterpolator(interp).start();
            }
        }
    }

    /** Reveal/hide the scroll-down hint; it is only revealed while the rows are not shifted. */
    public final void setScrollHintVisible(boolean show) {
        if (scrollDownHint == null) return;
        // A show request while the rows are shifted does nothing, so the hint keeps its current
        // visibility until the rows return.
        if (show && !rowsShifted) {
            scrollDownHint.setAlpha(0.65f);
            scrollDownHint.setVisibility(android.view.View.VISIBLE);
        } else if (!show) {
            scrollDownHint.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Snaps the rows, dots and hint back to the unshifted state without animation and clears the
     * shift flag; unlike setRowsShifted(false), it leaves the bottom rows' scroll position alone.
     */
    public final void cancelRowAnimations() {
        rowsShifted = false;
        if (rowsContainer != null) {
            rowsContainer.animate().cancel();
            rowsContainer.setTranslationY(0f);
        }
        if (topRowRecycler != null) {
            topRowRecycler.animate().cancel();
            topRowRecycler.setTranslationY(0f);
        }
        if (paginationDots != null) {
            paginationDots.animate().cancel();
            paginationDots.setTranslationY(0f);
        }
        if (scrollDownHint != null) {
            scrollDownHint.animate().cancel();
            // The hint's alpha is restored only if it is showing, because setRowsShifted may have
            // faded it to 0.
            if (scrollDownHint.getVisibility() == android.view.View.VISIBLE) {
                scrollDownHint.setAlpha(0.65f); // Restore normal state
            }
        }
    }

    /** Animate the rows container and top row up (shifted) or back down. */
    public final void setRowsShifted(boolean shift) {
        // A request for the current state, or any request while isRtlLayout is set, is ignored, so
        // in that mode the rows never move vertically.
        if (shift == rowsShifted) return;
        if (isRtlLayout) return;
        rowsShifted = shift;

        // When returning to the top, bring the bottom rows back to their first item
        if (!shift && bottomRowRecycler != null) {
            // Stopping the scroll first keeps a running fling from moving the list away from
            // position 0 again.
            bottomRowRecycler.stopScroll();
            bottomRowRecycler.scrollToPosition(0);
        }

        // Shifted, the container rises 600 and the top row rises another 340 inside it. Its 640
        // top margin becomes -300, which puts the 280-high row entirely above the container's top.
        float containerY   = shift ? -containerShiftDistance   :  0f;
        float topRowdy = shift ? -topRowShiftDistance :  0f;
        android.view.animation.DecelerateInterpolator interp =
                new android.view.animation.DecelerateInterpolator();
        if (rowsContainer != null) rowsContainer.animate().translationY(containerY).setDuration(280).setInterpolator(interp).start();
        if (topRowRecycler != null) topRowRecycler.animate().translationY(topRowdy).setDuration(280).setInterpolator(interp).start();
        // Fade the hint out while shifted, back in when returning
        if (scrollDownHint != null && scrollDownHint.getVisibility() == android.view.View.VISIBLE) {
            scrollDownHint.animate().cancel();
            scrollDownHint.animate().alpha(shift ? 0f : 0.65f).setDuration(280).setInterpolator(interp).start();
        }
    }

    /**
     * Plain FrameLayout params type; the bottom rows are given these params in onViewCreated, and
     * later code casts their params back to it.
     */
    public static final class RowLayoutParams extends FrameLayout.LayoutParams {
        public RowLayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
