/*
 * Runs the main browsing screen: a collapsible sidebar of nine checkable tabs decides which
 * content area is visible and what fills it. The tab listeners written in onCreate set the mode
 * flags, check their own tab, drop work queued on uiHandler and navHandler, record selectedTab,
 * and call a show helper. Each show helper first hides every area with hideAllContent, then
 * reveals and loads its own, either through the CategoryTabs controller or by swapping a fragment
 * into R.id.container or the home or grid container. onKeyDown, onKeyUp and onBackPressed steer
 * D-pad focus between the content regions and the sidebar, mirrored for right-to-left layouts, and
 * use selectedTab as the place focus returns to. onResume re-selects the tab named by selectedTab
 * after a 100 ms delay. requestStoragePermission asks for storage write access and probes it by
 * writing and deleting small files on a background thread.
 */
package com.melverio;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AlertDialog;
import app.ui.ParentalControl;
import app.channel.listener.CategoryListFragment;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.BannerAdapter;

import cache.ContentCache;

import com.melverio.channel.ChannelPlayerActivityNew;
import com.melverio.data.service.ApiSyncRequest;
import com.melverio.model.Banner;
import com.melverio.model.Channel;
import com.melverio.model.LiveCategory;
import com.melverio.model.Video;
import com.melverio.movie.MovieDetailActivity;
import com.melverio.series.SeriesDetailActivity;
import com.melverio.settings.SettingsActivity;

import app.handlers.ActivityResultConsumer;
import app.handlers.AppRepository;
import app.handlers.BaseDialogClickListener;
import app.handlers.ChannelLoadConsumer;
import app.handlers.ContentGridFragment;
import app.handlers.HomeTabFocusTask;
import app.handlers.ErrorHandlerConsumer;
import app.handlers.ExitConfirmListener;
import app.handlers.FocusRunnable;
import app.handlers.MainFocusChangeListener;
import app.handlers.MultiActionConsumer;
import app.handlers.RemoteKeyListener;
import app.handlers.ResponseHandler;
import app.handlers.ScreenUpdateConsumer;
import app.handlers.SettingsExitListener;
import app.handlers.StorageDeniedDialogListener;
import app.handlers.StoragePermissionDialogListener;

import app.home.LeanbackHomeFragment;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.settings.SettingsFragment;

import com.google.android.exoplayer2.offline.DispatchRunnable;

import playback.PlaybackEvents;

import app.radio.ui.RadioBrowseFragment;

import app.series.SeriesInfoFragment;

import app.ui.ExitDialogFragment;
import app.ui.LocaleUtils;
import app.ui.ThemeHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MainActivity extends BaseActivity {
    public static final int placeholderId = 0;

    /**
     * Repository singleton fetched first thing in onCreate; its prefs member is the key-value
     * store read for layout direction, days left and phone number, and every listener and helper
     * below reads it directly.
     */
    public AppRepository prefs;
    // The same repository under the name the content fragments read (CategoryFragment home load)
    public AppRepository repository;
    /**
     * Holds the combined channel and category load started by a type 1 banner click; onDestroy
     * disposes it so the consumers are not called on a destroyed screen.
     */
    public Disposable loadSubscription;
    /**
     * Disposed in onPause when still live and again in onDestroy; both places tolerate null.
     */
    public Disposable pauseSubscription;
    public List<LiveCategory> liveCategories;

    /**
     * Sidebar tab views bound in onCreate. The lambda listeners left registered there check their
     * own tab and uncheck the other eight, so the checked tab follows selectedTab.
     */
    public CheckedTextView favoriteTab;
    public CheckedTextView settingsTab;
    public CheckedTextView moviesTab;
    public CheckedTextView seriesTab;
    public CheckedTextView liveTab;
    public CheckedTextView kidsTab;
    public CheckedTextView radioTab;
    public CheckedTextView homeTab;
    public CheckedTextView searchTab;

    /**
     * Created in onCreate; when isHideContent() is true, the favorites lists drop every item whose
     * content rating appears in ParentalControl.RESTRICTED_RATINGS.
     */
    public ParentalControl contentFilter;
    /**
     * True from onResume until onPause. replaceFragment commits only while it is true, and the
     * delayed restore posted by onResume checks it again when it runs, so a pause within those 100
     * ms skips the restore.
     */
    public boolean resumed;

    /**
     * Three-column banner grid set up in onCreate; isInBannerList compares a view's ancestors
     * against this exact instance, and focusHomeContinue falls back to its first attached child.
     */
    public RecyclerView bannerRecycler;
    /**
     * Hidden by hideAllContent; the spinner the show helpers toggle while loading is a different
     * view, R.id.content_loading_spinner.
     */
    public View loadingSpinner;
    public ApiSyncRequest apiSyncRequest;
    /**
     * Created on the first showSearchTab call and reused afterwards; onKeyDown reads its
     * useAndroidKeyboard flag to decide whether Up from the first results row goes to the text
     * field or to the on-screen key R.id.key_a.
     */
    public SearchFragment searchFragment;
    /**
     * The same list object is handed to the BannerAdapter in onCreate, so whatever ends up in this
     * list is what the adapter works from.
     */
    public ArrayList banners;

    /**
     * Sidebar container, kept transparent while collapsed; toggleSidebar casts its parent to
     * ConstraintLayout and rewrites the sidebar's width there.
     */
    public ConstraintLayout navSidebar;
    /**
     * Row of category tabs, made visible only by the Movies and Series helpers; onResume, the
     * focus listeners and the key handlers use its visibility to tell whether a category screen is
     * up.
     */
    public HorizontalScrollView categoryScrollView;
    public LinearLayout categoryTabsContainer;
    /**
     * Hosts the category grid; isInContentGrid matches its id, and the radio helper swaps a
     * RadioBrowseFragment into it.
     */
    public FrameLayout contentGridContainer;

    /**
     * CategoryTabs controller holding the current ContentType, the in-flight load disposable, the
     * tab views, a fragment cache and the home fragment (loader); the show helpers change it
     * directly and onDestroy disposes and clears it.
     */
    public CategoryTabs tabController;

    /**
     * Both handlers are created on the main thread in onCreate. The tab listeners in onCreate
     * clear both with removeCallbacksAndMessages(null) before showing a tab, so delayed work
     * queued for the previous tab cannot run after a switch; onDestroy clears them as well.
     */
    public Handler uiHandler;
    public Handler navHandler;
    /**
     * Together with backgroundImage, hidden by hideAllContent; backgroundImage also loses its
     * drawable there, so an earlier tab's artwork is not shown again when it becomes visible.
     */
    public ImageView transitionImage;
    /**
     * One instance reused for every favorites display; the favorites listeners swap it into
     * R.id.container and pass it the filtered list through onItemsLoaded.
     */
    public ContentGridFragment gridFragment;
    /**
     * Created in onCreate with a callback that saves the chosen language, applies it and restarts
     * from IntroVideoActivity in a cleared task.
     */
    public SettingsFragment settingsPanel;
    public ImageView backgroundImage;
    public ContentCache contentCache;

    /**
     * Mode flags for the content family on screen; moviesSelected starts true. onResume combines
     * each flag with the visibility of the category row and grid to decide whether its tab must be
     * rebuilt.
     */
    public boolean seriesSelected = false;
    public boolean moviesSelected = true;
    public boolean kidsSelected = false;
    public boolean radioSelected = false;

    /**
     * False at start. expandSidebar and collapseSidebar return early when it already matches the
     * wanted state, while toggleSidebar flips it unconditionally.
     */
    public boolean sidebarExpanded = false;

    /**
     * View id of the active tab, also used as the focus target: the key handlers call
     * findViewById(selectedTab), and onBackPressed maps it to a tab view. Starts on the home tab.
     */
    public int selectedTab = R.id.home_tab;

    /**
     * Set to true by the key handlers just before they move focus back onto a tab; the tab focus
     * listeners reset it to false.
     */
    public boolean skipNextFocus = false;

    /**
     * Count consecutive Right or Left presses on which focus stayed on the same non-navigation
     * view, with lastFocusedView remembering that view. Up and Down reset both counts and the
     * view, and a count of 3 makes onKeyDown stop handling the press inside the content.
     */
    public int rightFocusStreak = 0;
    public int leftFocusStreak = 0;
    public View lastFocusedView = null;

    // Keeps the search tab from taking focus while the banners are scrolling
    public boolean blockSearchFocus = true;
    public boolean focusGuard = true;
    // Cleared by the home fragment once it has taken over (LeanbackHomeFragment.resumeMainActivity)
    public boolean homeGuardActive = true;
    // Live tab content: the live category grid
    public CategoryListFragment appState;

    // Debounce for channel banner clicks
    public boolean channelLoading = false;
    /**
     * Time in milliseconds of the last accepted channel banner click. Together with channelLoading
     * it forms the debounce in onBannerClick; playChannel clears channelLoading 2000 ms after
     * starting the player.
     */
    public long lastChannelClickTime = 0L;

    /* ══════════════════════════════════════════════════════════════
     * STORAGE PERMISSION CHECKS
     * ══════════════════════════════════════════════════════════════ */
    public static void writeDownloadsTestFile(MainActivity activity) {
        // Writes a short text file into the public Downloads directory and deletes it again;
        // requestStoragePermission uses this probe below API 29. Every exception is caught here,
        // so nothing reaches the caller and the outcome is not reported.
        try {
            File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File file = new File(downloads, "orbit_test.txt");
            // try-with-resources closes the writer before the existence check, so the file is
            // complete and released before it is deleted.
            try (Writer writer = new FileWriter(file)) {
                writer.write("Orbit test file for permissions");
                writer.flush();
            }
            if (file.exists()) {
                file.delete();
            }
        } catch (SecurityException e) {
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public static void createDownloadsTestFile(MainActivity activity) {
        // Probe built on createNewFile: when the file already exists, createNewFile returns false
        // and nothing is written or deleted, so a leftover file stays. On success the file is
        // written, closed by the try block, then deleted.
        try {
            File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File file = new File(downloads, "orbit_permission_test.txt");
            if (file.createNewFile()) {
                try (Writer writer = new FileWriter(file)) {
                    writer.write("Orbit storage permission test");
                }
                file.delete();
            }
        } catch (IOException e) {
            e.getMessage();
        } catch (SecurityException e) {
            e.getMessage();
        }
    }

    /**
     * API 29 and later probe through MediaStore: inserts a text/plain entry under the Downloads
     * relative path in the external Files collection, writes through the resolver and then deletes
     * the row. The ContentValues keys are the MediaStore column names for display name, MIME type
     * and relative path.
     */
    public static void writeMediaStoreTestFile(MainActivity activity) {
        try {
            ContentResolver resolver = activity.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("_display_name", "orbit_test.txt");
            values.put("mime_type", "text/plain");
            values.put("relative_path", Environment.DIRECTORY_DOWNLOADS);
            Uri uri = resolver.insert(MediaStore.Files.getContentUri("external"), values);
            // insert returns null when the provider refuses the row, and then nothing is written
            // or deleted. If openOutputStream returns null instead, nothing is written but the row
            // is still deleted below.
            if (uri != null) {
                try (OutputStream stream = resolver.openOutputStream(uri)) {
                    if (stream != null) {
                        stream.write("Orbit test file for permissions".getBytes());
                        stream.flush();
                    }
                }
                resolver.delete(uri, null, null);
            }
        } catch (SecurityException e) {
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Probe at the external storage root. When createNewFile reports that the file already exists,
     * the else branch overwrites it with "test" and deletes it, so both paths end by removing the
     * file when the writes succeed.
     */
    public static void writeStorageTestFile(MainActivity activity) {
        try {
            File storage = Environment.getExternalStorageDirectory();
            File file = new File(storage, "orbit_test.tmp");
            if (file.createNewFile()) {
                try (Writer writer = new FileWriter(file)) {
                    writer.write("Orbit permission test file");
                }
                file.delete();
            } else {
                Writer writer = new FileWriter(file);
                writer.write("test");
                writer.close();
                file.delete();
            }
        } catch (SecurityException e) {
            e.getMessage();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Checks and focuses the home tab and unchecks the other eight. Nothing at all happens when
     * homeTab is null; each other tab is null-checked on its own.
     */
    public static void selectHomeTab(MainActivity activity) {
        CheckedTextView home = activity.homeTab;
        if (home != null) {
            home.setChecked(true);
            activity.homeTab.requestFocus();
            if (activity.moviesTab != null)
                activity.moviesTab.setChecked(false);
            if (activity.seriesTab != null)
                activity.seriesTab.setChecked(false);
            if (activity.liveTab != null)
                activity.liveTab.setChecked(false);
            if (activity.favoriteTab != null)
                activity.favoriteTab.setChecked(false);
            if (activity.searchTab != null)
                activity.searchTab.setChecked(false);
            if (activity.settingsTab != null)
                activity.settingsTab.setChecked(false);
            if (activity.kidsTab != null)
                activity.kidsTab.setChecked(false);
            if (activity.radioTab != null)
                activity.radioTab.setChecked(false);
        }
    }

    public static void scheduleFocusRetry(MainActivity activity, int delay) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the main thread. The same delay is also handed to
        // HomeTabFocusTask.
        new Handler().postDelayed(new HomeTabFocusTask(activity, delay), delay);
    }

    /**
     * Static route into the superclass back handling: the onBackPressed override below never calls
     * super, so code that holds only the activity uses this to get the default behaviour.
     */
    public static void performDefaultBack(MainActivity activity) {
        activity.defaultBackPressed();
    }

    private void defaultBackPressed() {
        super.onBackPressed();
    }

    /* ══════════════════════════════════════════════════════════════
     * SIDEBAR COLLAPSE
     * ══════════════════════════════════════════════════════════════ */
    public final void collapseSidebar() {
        // Collapses by moving guideline3 to 70 dp from the start edge, which is 140 px at a
        // density of 2.0. When the guideline is missing nothing changes and the flag stays true.
        // An exception lands in toggleSidebar before the flag was cleared, so toggleSidebar flips
        // it to false and collapses through its ConstraintSet path instead.
        if (!sidebarExpanded) return;

        try {
            Guideline roleStart = findViewById(R.id.guideline3);
            if (roleStart != null) {
                ConstraintLayout.LayoutParams lp =
                        (ConstraintLayout.LayoutParams) roleStart.getLayoutParams();
                lp.guideBegin =
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70,
                                    getResources().getDisplayMetrics());
                roleStart.setLayoutParams(lp);

                setCategoryGuideline(false);
                applySidebarStyle(false);

                sidebarExpanded = false;
            }
        } catch (Exception e) {
            e.getMessage();
            toggleSidebar();
        }
    }

    /* ══════════════════════════════════════════════════════════════
     * SIDEBAR EXPAND
     * ══════════════════════════════════════════════════════════════ */
    public final void expandSidebar() {
        // Expands by moving guideline3 to 160 dp on devices with the leanback feature and 240 dp
        // elsewhere; a TV at density 1.5 gets 240 px. On an exception the flag is still false, so
        // the toggleSidebar fallback flips it to true and widens the sidebar to 180 or 280 dp
        // through its ConstraintSet path.
        if (sidebarExpanded) return;

        try {
            Guideline roleStart = findViewById(R.id.guideline3);
            if (roleStart != null) {
                boolean isTV = getPackageManager().hasSystemFeature("android.software.leanback");
                int expandedWidth = isTV ? 160 : 240;

                ConstraintLayout.LayoutParams lp =
                        (ConstraintLayout.LayoutParams) roleStart.getLayoutParams();
                lp.guideBegin =
                    (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, expandedWidth,
                            getResources().getDisplayMetrics()
                    );
                roleStart.setLayoutParams(lp);

                setCategoryGuideline(true);
                applySidebarStyle(true);

                sidebarExpanded = true;
            }
        } catch (Exception e) {
            e.getMessage();
            toggleSidebar();
        }
    }

    /* ══════════════════════════════════════════════════════════════
     * HOME CONTINUE (FOCUS FIRST ITEM)
     * ══════════════════════════════════════════════════════════════ */
    public final boolean focusHomeContinue() {
        // Puts focus on the first content item: on the home tab the continue-watching button when
        // it is focusable and shown, otherwise the first attached child of the visible banner
        // list. Returns requestFocus's result, and false when neither exists, which lets onKeyDown
        // keep handling the key.
        if (selectedTab == R.id.home_tab) {
            View continueBtn = findViewById(R.id.btn_continue_watching);
            if (continueBtn != null && continueBtn.isFocusable() && continueBtn.isShown()) {
                return continueBtn.requestFocus();
            }
        }

        // Fallback: try banner recycler
        if (bannerRecycler != null && bannerRecycler.getVisibility() == View.VISIBLE) {
            // getChildAt(0) is the first child currently laid out, which after scrolling need not
            // be the first banner in the adapter.
            View firstBanner = bannerRecycler.getChildAt(0);
            if (firstBanner != null && firstBanner.isFocusable()) {
                return firstBanner.requestFocus();
            }
        }

        return false;
    }

    /* ══════════════════════════════════════════════════════════════
     * GENERIC CATEGORY FOCUS
     * ══════════════════════════════════════════════════════════════ */
    public final boolean focusCategory() {
        // Moves focus into the visible R.id.container, trying in order the first attached row of
        // recycler_category, the view tagged "category_0", the text_category view, and finally the
        // first focusable descendant. Returns false when the container is missing or not visible.
        View container = MainActivity.this.findViewById(R.id.container);
        if (container != null && container.getVisibility() == View.VISIBLE) {
            View categoryRecycler = container.findViewById(R.id.recycler_category);
            if (categoryRecycler instanceof RecyclerView) {
                RecyclerView rv = (RecyclerView) categoryRecycler;
                View first = rv.getChildAt(0);
                if (first != null && first.isFocusable()) {
                    return first.requestFocus();
                }
                // With no focusable first row yet, for example before the list has laid out, a
                // retry is posted to the UI thread; this method does not wait for it and carries
                // on with the fallbacks, and the retry's result is ignored.
                rv.post(
                        () -> focusFirstChild(
                                rv));
            }
            View first = container.findViewWithTag("category_0");
            if (first == null) first = container.findViewById(R.id.text_category);
            if (first != null && first.isFocusable()) {
                return first.requestFocus();
            }
            return focusFirstChild(container);
        }
        return false;
    }

    /**
     * Depth-first search in child order. The first child that is focusable and VISIBLE ends the
     * search with its requestFocus result, even when that is false; other children are searched
     * recursively whatever their own visibility. Returns false for a non-group or when nothing
     * qualifies.
     */
    public static boolean focusFirstChild(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child != null && child.isFocusable() && child.getVisibility() == View.VISIBLE) {
                    return child.requestFocus();
                }
                if (child instanceof ViewGroup && focusFirstChild(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    /* ══════════════════════════════════════════════════════════════
     * STORAGE PERMISSION REQUEST
     * ══════════════════════════════════════════════════════════════ */
    public final void requestStoragePermission() {
        // Requests WRITE_EXTERNAL_STORAGE with request code 200 on every API level; the answer
        // arrives in onRequestPermissionsResult, which checks that code. On API 31 and 32 a
        // PermissionHintRunnable is queued on the UI thread as well.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk != 31 && sdk != 32) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 200);
        } else {
            try {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 200);
                runOnUiThread(new PermissionHintRunnable(this));
            } catch (Exception e) {
                e.getMessage();
            }
        }
        // The probes run on a new background thread so the sleep and the file I/O stay off the UI
        // thread. They start 1500 ms after the request is issued, whether or not the user has
        // answered by then.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                MainActivity activity = MainActivity.this;
                try {
                    Thread.sleep(1500L);
                    // API 29 and above use the MediaStore probe and older versions write straight
                    // into Downloads; the two probes after this run on every version.
                    if (Build.VERSION.SDK_INT >= 29) {
                        MainActivity.writeMediaStoreTestFile(activity);
                    } else {
                        MainActivity.writeDownloadsTestFile(activity);
                    }
                    MainActivity.createDownloadsTestFile(activity);
                    MainActivity.writeStorageTestFile(activity);
                } catch (Exception e) {
                    // The probe helpers catch their own exceptions, so this catch is reached
                    // mainly by an interrupted sleep. The toast goes through runOnUiThread because
                    // this code runs on the background thread.
                    e.getMessage();
                    activity.runOnUiThread(() -> Toast.makeText(activity, "Storage permission check interrupted", Toast.LENGTH_SHORT).show());
                }
            }
        }).start();
    }

    /* ══════════════════════════════════════════════════════════════
     * UTILITY LOGGER
     * ══════════════════════════════════════════════════════════════ */
    public final void describeView(View view) {
        // Returns at once for null, which is what onKeyDown and onKeyUp pass when nothing has
        // focus. A view without an id skips the resource lookup, and a failed lookup is caught.
        if (view == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        try {
            if (view.getId() != View.NO_ID) {
                getResources().getResourceName(view.getId());
            }
        } catch (Exception e) {
            view.getId();
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                builder.append(text);
            }
        }
        view.getLocationOnScreen(new int[2]);
        view.isFocusable();
        view.isFocused();
    }

    public static void describeInputSource(int source) {
        StringBuilder builder = new StringBuilder();
        // Each test is a bitwise AND, so a single shared bit counts: a source value of 0x101
        // matches this 0x201 mask through bit 0x1 and the 0x401 mask the same way, so it appends
        // "DPAD ", "KEYBOARD " and "GAMEPAD ".
        if ((source & 0x201) != 0) {
            builder.append("DPAD ");
        }
        if ((source & 0x101) != 0) {
            builder.append("KEYBOARD ");
        }
        if ((source & 0x401) != 0) {
            builder.append("GAMEPAD ");
        }
        if ((source & 0x1002) != 0) {
            builder.append("TOUCHSCREEN ");
        }
        if ((source & 0x2002) != 0) {
            builder.append("MOUSE ");
        }
        if ((source & 0x10004) != 0) {
            builder.append("TRACKBALL ");
        }
        if (builder.length() > 0) {
            builder.toString();
        }
    }

    /**
     * Maps a view id to a name: NO_ID gives the literal "NO_ID", a known id gives the
     * package:type/entry name from getResourceName, and an id the resources do not know throws and
     * goes to the catch branch.
     */
    public final String resourceName(int id) {
        if (id == View.NO_ID) {
            return "NO_ID";
        }
        try {
            return getResources().getResourceName(id);
        } catch (Exception e) {
            return android.support.v4.media.e_2.a("ID_", id);
        }
    }

    /* ══════════════════════════════════════════════════════════════
     * BANNER CLICK
     * ══════════════════════════════════════════════════════════════ */
    public final void onBannerClick(Banner banner) {
        banner.getTitle();
        banner.getType();
        banner.getRelationId();
        banner.getCategoryId();
        // Dispatch by banner type: 1 loads channels and live categories and hands them to
        // ChannelLoadConsumer with the banner's relation and category ids, 2 opens the movie
        // detail screen, 3 the series detail screen, and any other value shows an "Unknown banner
        // type" toast.
        int type = banner.getType();
        if (type == 1) {
            int relationId = banner.getRelationId();
            int categoryId = banner.getCategoryId();
            long now = System.currentTimeMillis();
            // A click counts only when no channel load is pending and at least 1000 ms have passed
            // since the last accepted one. With clicks at 5000 and 5600 ms the second is ignored
            // (600 < 1000), and one at 6200 ms is still ignored while channelLoading stays true.
            if (!channelLoading && now - lastChannelClickTime >= 1000L) {
                channelLoading = true;
                lastChannelClickTime = now;
                Toast.makeText(this, "Loading channel...", Toast.LENGTH_SHORT).show();
                // Both loads subscribe on the io scheduler and run in parallel; zip waits for both
                // and builds an array with categories at index 0 and channels at index 1, the
                // reverse of the argument order. Results and errors come back on the main thread,
                // and the Disposable is kept for onDestroy.
                loadSubscription = Single.zip(prefs.getChannels().subscribeOn(Schedulers.io()),
                        prefs.getLiveCategories().subscribeOn(Schedulers.io()),
                        (channels, categories) -> new Object[]{categories, channels})
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ChannelLoadConsumer(this, relationId, categoryId),
                                new ErrorHandlerConsumer(this, 3));
            }
        } else if (type == 2) {
            int relationId = banner.getRelationId();
            // selectedTab changes before leaving, so when the user comes back the delayed restore
            // in onResume reselects Movies, and Series for type 3. Relation ids are passed as
            // strings.
            selectedTab = R.id.movies_tab;
            Intent intent = new Intent(this, MovieDetailActivity.class);
            intent.putExtra("movie_id", String.valueOf(relationId));
            startActivity(intent);
        } else if (type == 3) {
            int relationId = banner.getRelationId();
            selectedTab = R.id.series;
            Intent intent = new Intent(this, SeriesDetailActivity.class);
            intent.putExtra("series_id", String.valueOf(relationId));
            startActivity(intent);
        } else {
            banner.getType();
            Toast.makeText(this, "Unknown banner type", Toast.LENGTH_SHORT).show();
        }
    }

    /* ══════════════════════════════════════════════════════════════
     * HIDE ALL CONTENT
     * ══════════════════════════════════════════════════════════════ */
    public final void hideAllContent() {
        // Each show helper calls this before revealing its own areas, so only what it turns back
        // on stays visible. R.id.container, transitionImage and backgroundImage are used without
        // null checks, so this is only valid after onCreate has bound the views.
        if (bannerRecycler != null) {
            bannerRecycler.setVisibility(View.GONE);
        }
        if (loadingSpinner != null) {
            loadingSpinner.setVisibility(View.GONE);
        }
        if (categoryScrollView != null) {
            categoryScrollView.setVisibility(View.GONE);
        }
        if (contentGridContainer != null) {
            contentGridContainer.setVisibility(View.GONE);
        }
        findViewById(R.id.container).setVisibility(View.GONE);
        View homeContainer = findViewById(R.id.home_fullscreen_container);
        if (homeContainer != null) {
            homeContainer.setVisibility(View.GONE);
        }
        transitionImage.setVisibility(View.GONE);
        backgroundImage.setVisibility(View.GONE);
        backgroundImage.setImageDrawable(null);
    }

    /* ══════════════════════════════════════════════════════════════
     * ON CREATE
     * ══════════════════════════════════════════════════════════════ */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = AppRepository.getInstance(this);
        repository = prefs;

        // Apply layout direction
        String direction = prefs.prefs.getString("layout_direction", "auto");
        // The stored "layout_direction" preference picks the decor view direction: "rtl" or "ltr"
        // force it, and any other value, the default "auto", follows the language with RTL only
        // for "ar" or "he". Direction "auto" with language "he" gives RTL, and isRtl() later reads
        // this same decor view.
        View decorView = getWindow().getDecorView();

        if ("rtl".equals(direction)) {
            decorView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else if ("ltr".equals(direction)) {
            decorView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } else { // auto
            String lang = prefs.getLanguage();
            if ("ar".equals(lang) || "he".equals(lang)) {
                decorView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                decorView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        // Without a stored user id the activity starts IntroVideoActivity in a fresh task
        // (NEW_TASK plus CLEAR_TASK), finishes, and returns before setContentView, so no view,
        // handler or subscription field is set; onDestroy's null checks cover this path.
        String id = prefs.getUserId();
        if (id == null || id.isEmpty()) {
            // No credentials: back to the intro screen
            Intent intent = new Intent(this, IntroVideoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return;
        }

        id.substring(0, Math.min(10, id.length()));

        // Default starting tab
        selectedTab = R.id.home_tab;

        Intent intent = getIntent();

        if (intent != null) {
            String daysLeft = intent.getStringExtra("DAYS_LEFT");
            String phoneNumber = intent.getStringExtra("PHONE_NUMBER");

            // DAYS_LEFT arrives as a string: "30" stores 30 through saveDaysLeft, while a
            // non-numeric value such as "abc" is dropped by the empty catch and nothing is saved.
            // PHONE_NUMBER, when present, is written into the preference store as given.
            if (daysLeft != null) {
                try {
                    int days = Integer.parseInt(daysLeft);
                    prefs.saveDaysLeft(days);
                } catch (NumberFormatException e) {
                }
            }

            if (phoneNumber != null) {
                prefs.prefs.putString("phone_number", phoneNumber);
            }

            // Show watching elsewhere dialog
            if (intent.getBooleanExtra("show_watching_elsewhere_dialog", false)) {
                // The watching-elsewhere dialog is queued through a DispatchRunnable, and the
                // extra is then removed, so a later read of this same intent does not show the
                // dialog a second time. onNewIntent repeats this for intents delivered to a
                // running activity.
                runOnUiThread(
                        new DispatchRunnable(this, 6));
                // Clear the flag
                intent.removeExtra("show_watching_elsewhere_dialog");
            }
        }

        prefs.prefs.getInt("days_left");
        prefs.getDaysLeft();

        if (id.length() > 10) {
            id.substring(0, 10);
        }

        // The locale is applied before setContentView, so the layout inflated on the next line is
        // built after the change.
        LocaleUtils.applyLocale(this, prefs.getLanguage());
        setContentView(R.layout.activity_main);
        // Apply theme to dynamically created views
        ThemeHelper.applyBackground(this);

        // Also apply theme after a short delay to catch any views that aren't created yet
        new Handler().postDelayed(
                () -> {
                    // Runs 100 ms later and passes each TextView child of the category tab
                    // container to ThemeHelper.styleCategoryButton; other child types are left
                    // alone, and any exception is swallowed so a missing view cannot stop startup.
                    if (MainActivity.this != null) {
                        boolean isLight = "light".equals(AppRepository.getInstance(MainActivity.this).getAppTheme());

                        try {
                            View tabsView = MainActivity.this.findViewById(R.id.category_tabs_container);
                            if (tabsView instanceof ViewGroup) {
                                ViewGroup group = (ViewGroup) tabsView;
                                for (int i = 0; i < group.getChildCount(); i++) {
                                    View child = group.getChildAt(i);
                                    if (child instanceof TextView) {
                                        ThemeHelper.styleCategoryButton(MainActivity.this, (TextView) child);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Ignore errors
                        }
                    }
                },
                100L);
        // Created once and reused: gridFragment for every favorites display, appState for the live
        // category grid.
        gridFragment = new ContentGridFragment();
        appState = new CategoryListFragment();
        uiHandler = new Handler();
        navHandler = new Handler();

        new ArrayList<>();
        new ArrayList<>();
        banners = new ArrayList<>();

        bannerRecycler = findViewById(R.id.banner_recycler_view);
        loadingSpinner = findViewById(R.id.loading_spinner);

        apiSyncRequest = new ApiSyncRequest(this);

        if (bannerRecycler != null) {
            // Three banners per row. The recycler itself does not take focus, but
            // FOCUS_AFTER_DESCENDANTS lets its children take it, so D-pad focus lands on a banner
            // rather than on the list.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            bannerRecycler.setLayoutManager(layoutManager);
            bannerRecycler.setFocusable(false); // Initially not focusable
            bannerRecycler.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

            // ~80dp bottom padding for the navigation buttons
            int bottomPadding = (int) (getResources().getDisplayMetrics().density * 80.0F);
            // 80 dp of bottom padding converted with the display density (density 2.0 gives 160
            // px), with clipToPadding off so rows scroll into that area instead of being cut off
            // at it.
            bannerRecycler.setPadding(
                    bannerRecycler.getPaddingLeft(),
                    bannerRecycler.getPaddingTop(),
                    bannerRecycler.getPaddingRight(),
                    bottomPadding
            );
            bannerRecycler.setClipToPadding(false); // Allow content to scroll into padding area

            BannerAdapter bannerAdapter = new BannerAdapter(
                    MainActivity.this,
                    null, new SettingsExitListener(this)
            );
            // The adapter gets this activity's banners list itself, so later additions to banners
            // are what it works from.
            bannerAdapter.banners = banners;

            bannerRecycler.setAdapter(bannerAdapter);
        }

        moviesSelected = true;

        contentFilter = new ParentalControl(MainActivity.this);

        // Language callback: saves the language, applies it, then restarts at IntroVideoActivity
        // with NEW_TASK, SINGLE_TOP and CLEAR_TASK, which clears this task so the screens are
        // built again.
        settingsPanel = new SettingsFragment(language -> {
            prefs.setLanguage(language);
            LocaleUtils.applyLocale(MainActivity.this, language);
            Intent restart = new Intent(MainActivity.this, IntroVideoActivity.class);
            restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(restart);
        });

        new PlaybackEvents(new PlaceholderPlaybackListener(), this);
        new SeriesInfoFragment(new PlaceholderSelectionListener(), this);
        contentCache = new ContentCache();

        // The tab listeners below dereference these views without null checks, so the layout must
        // contain every one of these ids.
        favoriteTab = findViewById(R.id.favorite);
        moviesTab = findViewById(R.id.movies_tab);
        seriesTab = findViewById(R.id.series);
        liveTab = findViewById(R.id.live);
        kidsTab = findViewById(R.id.kids);
        radioTab = findViewById(R.id.radio);
        homeTab = findViewById(R.id.home_tab);
        searchTab = findViewById(R.id.search_tab);

        navSidebar = findViewById(R.id.nav_sidebar);
        // Ensure collapsed sidebar has no background by default
        if (navSidebar != null && !sidebarExpanded) {
            // The sidebar starts collapsed, because sidebarExpanded is still false here, so its
            // background is set transparent.
            navSidebar.setBackgroundColor(Color.TRANSPARENT);
        }
        transitionImage = findViewById(R.id.iv_trans);
        backgroundImage = findViewById(R.id.background);
        settingsTab = findViewById(R.id.settings);

        // Category tab elements
        categoryScrollView = findViewById(R.id.category_scroll_view);
        categoryTabsContainer = findViewById(R.id.category_tabs_container);
        contentGridContainer = findViewById(R.id.content_grid_container);

        // The controller gets this activity and the tab row it fills; the show helpers below drive
        // it.
        tabController = new CategoryTabs(
                MainActivity.this, categoryTabsContainer);

        boolean isRTL = isRtl();

        findViewById(R.id.banner_recycler_view);

        View contentGrid = findViewById(R.id.content_grid_container);
        View container = findViewById(R.id.container);

        // Link focus for RTL/LTR
        if (isRTL) {
            // In RTL: Arrow Left goes from nav to the grid
            if (moviesTab != null && contentGrid != null)
                moviesTab.setNextFocusLeftId(R.id.content_grid_container);

            // The link from the Movies and Series tabs into the grid, and from the container back
            // to Live, is mirrored by direction: Left into the grid and Right back in RTL, Right
            // and Left in LTR. setCategoryFocusLinks applies the container link with the same
            // rule.
            if (seriesTab != null && contentGrid != null)
                seriesTab.setNextFocusLeftId(R.id.content_grid_container);

            // In RTL: Arrow Right goes from the container back to Live
            if (liveTab != null && container != null) {
                container.setNextFocusRightId(R.id.live);

                setCategoryFocusLinks(container);
            }

            if (favoriteTab != null && container != null)
                favoriteTab.setNextFocusLeftId(R.id.container);
        } else {
            // LTR: Right arrow goes to content
            if (moviesTab != null && contentGrid != null)
                moviesTab.setNextFocusRightId(R.id.content_grid_container);

            if (seriesTab != null && contentGrid != null)
                seriesTab.setNextFocusRightId(R.id.content_grid_container);

            // In LTR: Left arrow from container goes to Live
            if (liveTab != null && container != null) {
                container.setNextFocusLeftId(R.id.live);

                setCategoryFocusLinks(container);
            }

            if (favoriteTab != null && container != null)
                favoriteTab.setNextFocusRightId(R.id.container);
        }

        View rootView = findViewById(android.R.id.content);
        if (rootView != null) {
            // MainFocusChangeListener is attached to the root content view's tree observer, so it
            // is told about every focus change in the screen.
            rootView.getViewTreeObserver()
                    .addOnGlobalFocusChangeListener(
                            new MainFocusChangeListener(this));
        }

        favoriteTab.setOnClickListener(
                v -> {
                    seriesSelected = false;
                    moviesSelected = false;
                    kidsSelected = false;
                    radioSelected = false;

                    favoriteTab.setChecked(true);

                    homeTab.setChecked(false);
                    kidsTab.setChecked(false);
                    radioTab.setChecked(false);
                    searchTab.setChecked(false);
                    selectedTab = R.id.favorite;

                    transitionImage.setVisibility(View.GONE);
                    backgroundImage.setVisibility(View.GONE);

                    moviesTab.setChecked(false);
                    liveTab.setChecked(false);
                    seriesTab.setChecked(false);
                    settingsTab.setChecked(false);
                    backgroundImage.setImageDrawable(null);
                    // Collect favorites and apply the adult filter
                    ArrayList<Video> combinedFavorites = new ArrayList<>();
                    // The list is built fresh on each click, favorite movies first, then favorite
                    // series. With the parental filter on, an item is kept only when its rating is
                    // not in RESTRICTED_RATINGS, so a movie rated with one of those strings is
                    // skipped. The casts require both repository calls to return ArrayList
                    // instances.
                    if (contentFilter.isHideContent()) {
                        for (Video movie : (ArrayList<Video>) prefs.getFavoriteMovies()) {
                            String contentRating = movie.getContentRating();
                            if (!Arrays.asList(
                                            ParentalControl.RESTRICTED_RATINGS)
                                    .contains(contentRating)) {
                                combinedFavorites.add(movie);
                            }
                        }
                        for (Video series : (ArrayList<Video>) prefs.getFavoriteSeries()) {
                            String contentRating = series.getContentRating();
                            if (!Arrays.asList(
                                            ParentalControl.RESTRICTED_RATINGS)
                                    .contains(contentRating)) {
                                combinedFavorites.add(series);
                            }
                        }
                    } else {
                        combinedFavorites.addAll(prefs.getFavoriteMovies());
                        combinedFavorites.addAll(prefs.getFavoriteSeries());
                    }
                    // showContainer hides the other areas and reveals R.id.container before the
                    // grid fragment is swapped in; replaceFragment drops the swap while paused,
                    // but onItemsLoaded is still called on the reused instance.
                    showContainer(this);
                    replaceFragment(gridFragment);
                    gridFragment.onItemsLoaded(combinedFavorites);
                    navHandler.removeCallbacksAndMessages(null);
                    uiHandler.removeCallbacksAndMessages(null);
                });

        // Settings click listener
        settingsTab.setOnClickListener(
                v -> {
                    // Settings click hides every content area, reveals R.id.container and swaps in
                    // the settings panel, even when Settings is already the selected tab.
                    seriesSelected = false;
                    moviesSelected = false;
                    kidsSelected = false;
                    radioSelected = false;

                    transitionImage.setVisibility(View.GONE);
                    backgroundImage.setVisibility(View.GONE);

                    favoriteTab.setChecked(false);
                    moviesTab.setChecked(false);
                    liveTab.setChecked(false);
                    seriesTab.setChecked(false);
                    kidsTab.setChecked(false);
                    radioTab.setChecked(false);
                    homeTab.setChecked(false);
                    searchTab.setChecked(false);
                    settingsTab.setChecked(true);
                    backgroundImage.setImageDrawable(null);

                    // Clear any pending navigation handlers
                    navHandler.removeCallbacksAndMessages(null);
                    uiHandler.removeCallbacksAndMessages(null);

                    selectedTab = R.id.settings;
                    hideAllContent();
                    findViewById(R.id.container).setVisibility(View.VISIBLE);
                    replaceFragment(settingsPanel);
                });

        // Replaced by the favorites focus listener registered below
        favoriteTab.setOnFocusChangeListener(
                (v, hasFocus) -> {
                    if (hasFocus) {

                        expandSidebar();
                        skipNextFocus = false;

                        seriesSelected = false;
                        moviesSelected = false;
                        kidsSelected = false;
                        radioSelected = false;

                        favoriteTab.setChecked(true);
                        homeTab.setChecked(false);
                        kidsTab.setChecked(false);
                        radioTab.setChecked(false);
                        transitionImage.setVisibility(View.GONE);
                        backgroundImage.setVisibility(View.GONE);

                        moviesTab.setChecked(false);
                        liveTab.setChecked(false);
                        seriesTab.setChecked(false);
                        settingsTab.setChecked(false);
                        backgroundImage.setImageDrawable(null);

                        // Collect favorites and apply the adult filter
                        ArrayList<Video> combinedFavorites = new ArrayList<>();

                        if (contentFilter.isHideContent()) {
                            for (Video movie : (ArrayList<Video>) prefs.getFavoriteMovies()) {
                                String contentRating = movie.getContentRating();
                                if (!Arrays.asList(
                                                ParentalControl.RESTRICTED_RATINGS)
                                        .contains(contentRating)) {
                                    combinedFavorites.add(movie);
                                }
                            }
                            for (Video series : (ArrayList<Video>) prefs.getFavoriteSeries()) {
                                String contentRating = series.getContentRating();
                                if (!Arrays.asList(
                                                ParentalControl.RESTRICTED_RATINGS)
                                        .contains(contentRating)) {
                                    combinedFavorites.add(series);
                                }
                            }
                        } else {
                            combinedFavorites.addAll(prefs.getFavoriteMovies());
                            combinedFavorites.addAll(prefs.getFavoriteSeries());
                        }

                        selectedTab = R.id.favorite;
                        showContainer(this);
                        replaceFragment(gridFragment);

                        gridFragment.onItemsLoaded(combinedFavorites);

                        navHandler.removeCallbacksAndMessages(null);
                        uiHandler.removeCallbacksAndMessages(null);
                    }
                });

        favoriteTab.setOnFocusChangeListener(
                (v, hasFocus) -> {
                    // On gaining focus the sidebar expands and only Favorites stays checked, but
                    // the list is rebuilt and the grid swapped in only when selectedTab was some
                    // other tab; moving focus back onto Favorites while it is shown leaves the
                    // grid as it is.
                    if (hasFocus) {
                        expandSidebar();
                        skipNextFocus = false;

                        seriesSelected = false;
                        moviesSelected = false;

                        transitionImage.setVisibility(View.GONE);
                        backgroundImage.setVisibility(View.GONE);

                        favoriteTab.setChecked(true);
                        moviesTab.setChecked(false);
                        liveTab.setChecked(false);
                        seriesTab.setChecked(false);
                        kidsTab.setChecked(false);
                        radioTab.setChecked(false);
                        settingsTab.setChecked(false);
                        homeTab.setChecked(false);
                        searchTab.setChecked(false);
                        backgroundImage.setImageDrawable(null);

                        // Only rebuild the favorites list when switching to this tab
                        if (selectedTab != R.id.favorite) {
                            selectedTab = R.id.favorite;
                            showContainer(this);

                            ArrayList<Video> combinedFavorites = new ArrayList<>();
                            if (contentFilter.isHideContent()) {
                                for (Video movie : (ArrayList<Video>) prefs.getFavoriteMovies()) {
                                    String contentRating = movie.getContentRating();
                                    if (!Arrays.asList(
                                                    ParentalControl.RESTRICTED_RATINGS)
                                            .contains(contentRating)) {
                                        combinedFavorites.add(movie);
                                    }
                                }
                                for (Video series : (ArrayList<Video>) prefs.getFavoriteSeries()) {
                                    String contentRating = series.getContentRating();
                                    if (!Arrays.asList(
                                                    ParentalControl.RESTRICTED_RATINGS)
                                            .contains(contentRating)) {
                                        combinedFavorites.add(series);
                                    }
                                }
                            } else {
                                combinedFavorites.addAll(prefs.getFavoriteMovies());
                                combinedFavorites.addAll(prefs.getFavoriteSeries());
                            }
                            replaceFragment(gridFragment);
                            gridFragment.onItemsLoaded(combinedFavorites);
                        }

                        skipNextFocus = false;
                        navHandler.removeCallbacksAndMessages(null);
                        uiHandler.removeCallbacksAndMessages(null);
                    }
                });

        settingsTab.setOnFocusChangeListener(
                (v, hasFocus) -> {
                    // Checks Settings and clears queued work on every focus gain, but rebuilds the
                    // content only on a change of tab, so refocusing Settings does not commit the
                    // settings panel again.
                    if (hasFocus) {
                        // Expand sidebar when settings tab is focused (including via D-pad)
                        expandSidebar();

                        skipNextFocus = false;

                        seriesSelected = false;
                        moviesSelected = false;
                        transitionImage.setVisibility(View.GONE);
                        backgroundImage.setVisibility(View.GONE);

                        favoriteTab.setChecked(false);
                        moviesTab.setChecked(false);
                        liveTab.setChecked(false);
                        seriesTab.setChecked(false);
                        kidsTab.setChecked(false);
                        radioTab.setChecked(false);
                        homeTab.setChecked(false);
                        searchTab.setChecked(false);
                        settingsTab.setChecked(true);
                        backgroundImage.setImageDrawable(null);

                        // Clear handlers
                        navHandler.removeCallbacksAndMessages(null);
                        uiHandler.removeCallbacksAndMessages(null);

                        if (selectedTab != R.id.settings) {
                            selectedTab = R.id.settings;

                            hideAllContent();
                            findViewById(R.id.container).setVisibility(View.VISIBLE);
                            replaceFragment(settingsPanel);
                        }
                    }
                });

        settingsTab.setOnKeyListener(new RemoteKeyListener(this, 0));

        // Live category click listener
        liveTab.setOnClickListener(new LiveTabClickListener(this));

        // Home click: showHomeTab returns early when the fragment state is already saved, and in
        // that case every area stays hidden after the hideAllContent call here.
        homeTab.setOnClickListener(
                v -> {
                    seriesSelected = false;
                    moviesSelected = false;
                    kidsSelected = false;
                    radioSelected = false;

                    favoriteTab.setChecked(false);
                    moviesTab.setChecked(false);
                    liveTab.setChecked(false);
                    seriesTab.setChecked(false);
                    kidsTab.setChecked(false);
                    radioTab.setChecked(false);
                    settingsTab.setChecked(false);
                    searchTab.setChecked(false);

                    homeTab.setChecked(true);
                    backgroundImage.setImageDrawable(null);
                    transitionImage.setVisibility(View.GONE);
                    backgroundImage.setVisibility(View.GONE);

                    navHandler.removeCallbacksAndMessages(null);
                    uiHandler.removeCallbacksAndMessages(null);

                    selectedTab = R.id.home_tab;
                    hideAllContent();
                    showHomeTab(this);
                });

        // Movies click always calls showMoviesTab; that helper keeps the current category tabs
        // when movies are already loaded, so repeated clicks do not start another load.
        moviesTab.setOnClickListener(
                v -> {
                    seriesSelected = false;
                    moviesSelected = true;
                    kidsSelected = false;
                    radioSelected = false;

                    favoriteTab.setChecked(false);
                    moviesTab.setChecked(true);
                    liveTab.setChecked(false);
                    seriesTab.setChecked(false);
                    kidsTab.setChecked(false);
                    radioTab.setChecked(false);
                    settingsTab.setChecked(false);
                    homeTab.setChecked(false);
                    searchTab.setChecked(false);

                    backgroundImage.setImageDrawable(null);
                    transitionImage.setVisibility(View.GONE);
                    backgroundImage.setVisibility(View.GONE);

                    navHandler.removeCallbacksAndMessages(null);
                    uiHandler.removeCallbacksAndMessages(null);

                    selectedTab = R.id.movies_tab;
                    showMoviesTab(this);
                });

        // Series click mirrors Movies, setting seriesSelected and calling showSeriesTab.
        seriesTab.setOnClickListener(
                v -> {
                    seriesSelected = true;
                    moviesSelected = false;
                    kidsSelected = false;
                    radioSelected = false;

                    favoriteTab.setChecked(false);
                    moviesTab.setChecked(false);
                    liveTab.setChecked(false);
                    seriesTab.setChecked(true);
                    kidsTab.setChecked(false);
                    radioTab.setChecked(false);
                    settingsTab.setChecked(false);
                    homeTab.setChecked(false);
                    searchTab.setChecked(false);

                    backgroundImage.setImageDrawable(null);
                    transitionImage.setVisibility(View.GONE);
                    backgroundImage.setVisibility(View.GONE);

                    navHandler.removeCallbacksAndMessages(null);
                    uiHandler.removeCallbacksAndMessages(null);

                    selectedTab = R.id.series;
                    showSeriesTab(this);
                });

        // Kids click: showKidsTab disposes any load, removes the tabs and shows the kids category
        // again on every call.
        kidsTab.setOnClickListener(
                v -> {
                    kidsSelected = true;
                    seriesSelected = false;
                    moviesSelected = false;
                    radioSelected = false;

                    favoriteTab.setChecked(false);
                    moviesTab.setChecked(false);
                    seriesTab.setChecked(false);
                    liveTab.setChecked(false);
                    kidsTab.setChecked(true);
                    radioTab.setChecked(false);
                    settingsTab.setChecked(false);
                    homeTab.setChecked(false);
                    searchTab.setChecked(false);

                    backgroundImage.setImageDrawable(null);
                    transitionImage.setVisibility(View.GONE);
                    backgroundImage.setVisibility(View.GONE);

                    navHandler.removeCallbacksAndMessages(null);
                    uiHandler.removeCallbacksAndMessages(null);

                    selectedTab = R.id.kids;
                    showKidsTab(this);
                });

        // Radio click: showRadioTab swaps a new RadioBrowseFragment into the grid container each
        // time.
        radioTab.setOnClickListener(
                v -> {
                    radioSelected = true;
                    kidsSelected = false;
                    seriesSelected = false;
                    moviesSelected = false;

                    favoriteTab.setChecked(false);
                    moviesTab.setChecked(false);
                    seriesTab.setChecked(false);
                    liveTab.setChecked(false);
                    kidsTab.setChecked(false);
                    radioTab.setChecked(true);
                    settingsTab.setChecked(false);
                    homeTab.setChecked(false);
                    searchTab.setChecked(false);

                    backgroundImage.setImageDrawable(null);
                    transitionImage.setVisibility(View.GONE);
                    backgroundImage.setVisibility(View.GONE);

                    navHandler.removeCallbacksAndMessages(null);
                    uiHandler.removeCallbacksAndMessages(null);

                    selectedTab = R.id.radio;
                    showRadioTab(this);
                });

        // Search click: selectedTab is set to search before showSearchTab runs, which is what
        // makes that helper post its FocusRunnable.
        searchTab.setOnClickListener(
                v -> {
                    seriesSelected = false;
                    moviesSelected = false;
                    kidsSelected = false;
                    radioSelected = false;

                    favoriteTab.setChecked(false);
                    moviesTab.setChecked(false);
                    liveTab.setChecked(false);
                    seriesTab.setChecked(false);
                    kidsTab.setChecked(false);
                    radioTab.setChecked(false);
                    settingsTab.setChecked(false);
                    homeTab.setChecked(false);

                    searchTab.setChecked(true);

                    backgroundImage.setImageDrawable(null);
                    transitionImage.setVisibility(View.GONE);
                    backgroundImage.setVisibility(View.GONE);

                    navHandler.removeCallbacksAndMessages(null);
                    uiHandler.removeCallbacksAndMessages(null);

                    selectedTab = R.id.search_tab;
                    showSearchTab(this);
                });

        // Live tab focus listener
        liveTab.setOnFocusChangeListener(new LiveTabFocusListener(this));

        // Home has no previous-tab check: every focus gain hides all content and rebuilds the home
        // area, although showHomeTab reuses its home fragment and commits nothing when that
        // fragment is already attached.
        homeTab.setOnFocusChangeListener(
                (v, hasFocus) -> {
                    if (hasFocus) {
                        expandSidebar();

                        skipNextFocus = false;

                        seriesSelected = false;
                        moviesSelected = false;

                        favoriteTab.setChecked(false);
                        moviesTab.setChecked(false);
                        liveTab.setChecked(false);
                        seriesTab.setChecked(false);
                        kidsTab.setChecked(false);
                        radioTab.setChecked(false);
                        settingsTab.setChecked(false);
                        searchTab.setChecked(false);
                        homeTab.setChecked(true);

                        navHandler.removeCallbacksAndMessages(null);
                        uiHandler.removeCallbacksAndMessages(null);

                        selectedTab = R.id.home_tab;
                        hideAllContent();
                        showHomeTab(this);
                    }
                });

        moviesTab.setOnFocusChangeListener(
                (v, hasFocus) -> {
                    if (hasFocus) {
                        expandSidebar();

                        skipNextFocus = false;

                        seriesSelected = false;
                        moviesSelected = true;
                        kidsSelected = false;
                        radioSelected = false;

                        favoriteTab.setChecked(false);
                        moviesTab.setChecked(true);
                        liveTab.setChecked(false);
                        seriesTab.setChecked(false);
                        kidsTab.setChecked(false);
                        radioTab.setChecked(false);
                        settingsTab.setChecked(false);
                        homeTab.setChecked(false);
                        searchTab.setChecked(false);

                        navHandler.removeCallbacksAndMessages(null);
                        uiHandler.removeCallbacksAndMessages(null);

                        // previousTab keeps the tab that was active before this one, so the
                        // refresh decision below can see where focus came from.
                        int previousTab = selectedTab;
                        selectedTab = R.id.movies_tab;
                        // Preserve current category list when returning to Movies.
                        // Only refresh when coming from Series or if not yet displayed.
                        if (!skipNextFocus || !moviesSelected) {
                            // showMoviesTab runs when coming from Series or when Movies is not
                            // already on screen with both row and grid. Previous Movies with row
                            // and grid visible gives no call; previous Live or Series gives a
                            // call.
                            boolean wasSeries = previousTab == R.id.series;
                            boolean alreadyMovies =
                                    previousTab == R.id.movies_tab &&
                                            categoryScrollView.getVisibility() == View.VISIBLE &&
                                            contentGridContainer.getVisibility() == View.VISIBLE;
                            if (wasSeries || !alreadyMovies) {
                                showMoviesTab(this);
                            }
                        }

                        skipNextFocus = false;
                    }
                });

        searchTab.setOnFocusChangeListener(
                (v, hasFocus) -> {
                    if (hasFocus) {
                        // Prevent focus stealing during initial banner scroll
                        if (blockSearchFocus) {
                            // Return focus back to a stable element
                            searchTab.setChecked(false);
                            // While blockSearchFocus is true, focusing Search is undone: the tab
                            // is unchecked and a post hands focus to Home, reading the flag again
                            // when it runs so focus stays put if the flag was cleared in between.
                            // The return skips expanding the sidebar and showing search.
                            searchTab.post(
                                    new Runnable() {

                                        @Override
                                        public final void run() {
                                            View restore = homeTab;
                                            if (restore != null && blockSearchFocus) {
                                                restore.requestFocus();
                                            }
                                        }
                                    });
                            return;
                        }
                        expandSidebar();

                        skipNextFocus = false;

                        seriesSelected = false;
                        moviesSelected = false;

                        favoriteTab.setChecked(false);
                        moviesTab.setChecked(false);
                        liveTab.setChecked(false);
                        seriesTab.setChecked(false);
                        kidsTab.setChecked(false);
                        radioTab.setChecked(false);
                        settingsTab.setChecked(false);
                        homeTab.setChecked(false);
                        searchTab.setChecked(true);

                        navHandler.removeCallbacksAndMessages(null);
                        uiHandler.removeCallbacksAndMessages(null);

                        selectedTab = R.id.search_tab;
                        showSearchTab(this);
                    }
                });

        seriesTab.setOnFocusChangeListener(
                (v, hasFocus) -> {
                    if (hasFocus) {
                        expandSidebar();

                        skipNextFocus = false;

                        seriesSelected = true;
                        moviesSelected = false;
                        kidsSelected = false;
                        radioSelected = false;

                        favoriteTab.setChecked(false);
                        moviesTab.setChecked(false);
                        liveTab.setChecked(false);
                        seriesTab.setChecked(true);
                        kidsTab.setChecked(false);
                        radioTab.setChecked(false);
                        settingsTab.setChecked(false);
                        homeTab.setChecked(false);
                        searchTab.setChecked(false);

                        navHandler.removeCallbacksAndMessages(null);
                        uiHandler.removeCallbacksAndMessages(null);

                        int previousTab = selectedTab;
                        selectedTab = R.id.series;
                        // Preserve current category list when returning to Series.
                        if (!skipNextFocus || !seriesSelected) {
                            // Mirror of the Movies rule: refresh when coming from Movies or when
                            // Series is not already showing both row and grid. Coming from Movies
                            // calls showSeriesTab even with the grid visible, because the row then
                            // holds movie categories.
                            boolean wasMovies = previousTab == R.id.movies_tab;
                            boolean alreadySeries =
                                    previousTab == R.id.series &&
                                            categoryScrollView.getVisibility() == View.VISIBLE &&
                                            contentGridContainer.getVisibility() == View.VISIBLE;
                            if (wasMovies || !alreadySeries) {
                                showSeriesTab(this);
                            }
                        }

                        skipNextFocus = false;
                    }
                });

        kidsTab.setOnFocusChangeListener(
                (v, hasFocus) -> {
                    if (hasFocus) {
                        expandSidebar();
                        skipNextFocus = false;
                        kidsSelected = true;
                        seriesSelected = false;
                        moviesSelected = false;
                        radioSelected = false;

                        favoriteTab.setChecked(false);
                        moviesTab.setChecked(false);
                        seriesTab.setChecked(false);
                        liveTab.setChecked(false);
                        kidsTab.setChecked(true);
                        radioTab.setChecked(false);
                        settingsTab.setChecked(false);
                        homeTab.setChecked(false);
                        searchTab.setChecked(false);

                        navHandler.removeCallbacksAndMessages(null);
                        uiHandler.removeCallbacksAndMessages(null);

                        int previousTab = selectedTab;
                        selectedTab = R.id.kids;
                        if (!skipNextFocus || !kidsSelected) {
                            // Kids has no category row, so only the grid counts: previous Kids
                            // with the grid visible does nothing, and any other previous tab calls
                            // showKidsTab.
                            boolean wasDifferentTab = previousTab != R.id.kids;
                            boolean alreadyKids =
                                    previousTab == R.id.kids &&
                                            contentGridContainer.getVisibility() == View.VISIBLE;
                            if (wasDifferentTab || !alreadyKids) {
                                showKidsTab(this);
                            }
                        }

                        skipNextFocus = false;
                    }
                });

        radioTab.setOnFocusChangeListener(
                (v, hasFocus) -> {
                    if (hasFocus) {
                        expandSidebar();
                        skipNextFocus = false;
                        radioSelected = true;
                        kidsSelected = false;
                        seriesSelected = false;
                        moviesSelected = false;

                        favoriteTab.setChecked(false);
                        moviesTab.setChecked(false);
                        seriesTab.setChecked(false);
                        liveTab.setChecked(false);
                        kidsTab.setChecked(false);
                        radioTab.setChecked(true);
                        settingsTab.setChecked(false);
                        homeTab.setChecked(false);
                        searchTab.setChecked(false);

                        navHandler.removeCallbacksAndMessages(null);
                        uiHandler.removeCallbacksAndMessages(null);

                        int previousTab = selectedTab;
                        selectedTab = R.id.radio;
                        if (!skipNextFocus || !radioSelected) {
                            // Same rule as Kids: reload unless Radio was already selected and its
                            // grid is visible.
                            boolean wasDifferentTab = previousTab != R.id.radio;
                            boolean alreadyRadio =
                                    previousTab == R.id.radio &&
                                            contentGridContainer.getVisibility() == View.VISIBLE;
                            if (wasDifferentTab || !alreadyRadio) {
                                showRadioTab(this);
                            }
                        }

                        skipNextFocus = false;
                    }
                });

        if (prefs.getDeviceId() != null) {
            prefs.getDeviceId();
        } else {
            // Fall back to the wlan0 MAC address
            String macAddress;
            lookup:
            {
                try {
                    for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                        if (!ni.getName().equalsIgnoreCase("wlan0")) {
                            continue;
                        }
                        byte[] hardwareAddress = ni.getHardwareAddress();
                        if (hardwareAddress == null) {
                            macAddress = "";
                            break lookup;
                        }
                        StringBuilder builder = new StringBuilder();
                        for (byte b : hardwareAddress) {
                            builder.append(String.format("%02X:", b));
                        }
                        if (builder.length() > 0) {
                            builder.deleteCharAt(builder.length() - 1);
                        }
                        macAddress = builder.toString();
                        break lookup;
                    }
                } catch (Exception e) {
                }
                macAddress = "02:00:00:00:00:00";
            }
            macAddress.replace(":", "");
        }

        // Posted rather than run directly, so StartupRunnable executes on a later pass of the main
        // loop, after onCreate has returned.
        new Handler().post(new StartupRunnable(this));
    }

    /* ══════════════════════════════════════════════════════════════
     * LIFECYCLE
     * ══════════════════════════════════════════════════════════════ */
    @Override
    public final void onDestroy() {
        // Every field is null-checked because onCreate can return early without credentials.
        // Disposing tabController.disposable stops an in-flight category load from delivering to
        // the destroyed screen, and its fragment cache is emptied.
        super.onDestroy();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (navHandler != null) {
            navHandler.removeCallbacksAndMessages(null);
        }
        if (loadSubscription != null) {
            loadSubscription.dispose();
        }
        if (pauseSubscription != null) {
            pauseSubscription.dispose();
        }
        // Clear category tab resources
        if (tabController != null) {
            if (tabController.disposable != null) {
                tabController.disposable.dispose();
            }
            if (tabController.fragmentCache != null) {
                tabController.fragmentCache.clear();
            }
        }
    }

    /* ══════════════════════════════════════════════════════════════
     * ON KEY DOWN
     * ══════════════════════════════════════════════════════════════ */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // D-pad routing. Returning true consumes the press so the framework makes no focus move of
        // its own; returning false or falling through to super.onKeyDown leaves the move to the
        // framework. Only the four arrow keys are handled; other keys go straight to super.
        KeyEvent.keyCodeToString(keyCode);
        describeInputSource(event.getSource());
        View currentFocus = getCurrentFocus();
        describeView(currentFocus);
        Integer.toHexString(event.getSource());
        resourceName(selectedTab);
        isRtl();
        event.getAction();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP: {
                // Vertical moves reset both horizontal streaks and the remembered view, so only
                // uninterrupted Left or Right presses build up a streak.
                rightFocusStreak = 0;
                leftFocusStreak = 0;
                lastFocusedView = null;
                // From the first row of mixed search results go back to the search input
                if (currentFocus != null && isInMixedResults(currentFocus)) {
                    RecyclerView results = findViewById(R.id.mixed_results_recycler);
                    if (results != null) {
                        View focusedChild = results.getFocusedChild();
                        if (focusedChild != null) {
                            int position = results.getChildAdapterPosition(focusedChild);
                            // Adapter positions 0 to 4 count as the first row. Up from one of them
                            // goes to the search text field when the fragment uses the system
                            // keyboard, otherwise to the on-screen key R.id.key_a; focus on
                            // position 3 moves up, position 7 is handled normally.
                            if (position != -1 && position < 5) {
                                SearchFragment search = searchFragment;
                                View target = findViewById(search != null && search.useAndroidKeyboard
                                        ? R.id.search_edit_text
                                        : R.id.key_a);
                                if (target != null) {
                                    target.requestFocus();
                                    return true;
                                }
                            }
                        }
                    }
                }
                if (currentFocus != null && isInContentGrid(currentFocus)) {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_grid_container);
                    // At the top row of a CategoryFragment grid, Up moves focus to the selected
                    // category tab when the row is visible, and is consumed even when the row is
                    // hidden, so focus does not leave the grid.
                    if (fragment instanceof CategoryFragment && ((CategoryFragment) fragment).isAtTopRow()) {
                        if (categoryScrollView != null && categoryScrollView.getVisibility() == View.VISIBLE) {
                            if (tabController != null) {
                                tabController.focusSelectedTab();
                            }
                        }
                        return true;
                    }
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                rightFocusStreak = 0;
                leftFocusStreak = 0;
                lastFocusedView = null;
                // Down inside the banner list is consumed when the next view below is outside the
                // list or there is none, so focus stays on the bottom row of banners.
                if (currentFocus != null && isInBannerList(currentFocus)) {
                    View next = currentFocus.focusSearch(View.FOCUS_DOWN);
                    if (next == null || !isInBannerList(next)) {
                        return true;
                    }
                }
                // Down from a category tab goes straight to the grid container when it is visible,
                // instead of relying on the geometric focus search.
                if (currentFocus != null && isInCategoryTabs(currentFocus)) {
                    View grid = findViewById(R.id.content_grid_container);
                    if (grid != null && grid.getVisibility() == View.VISIBLE) {
                        grid.requestFocus();
                        return true;
                    }
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                rightFocusStreak = 0;
                // In RTL, Left points from the sidebar toward the content, so Home tries the
                // continue item and Live the category list first, the same steps LTR takes for
                // Right.
                if (isRtl()) {
                    if (currentFocus != null && currentFocus.getId() == R.id.home_tab && focusHomeContinue()) {
                        return true;
                    }
                    if (currentFocus != null && currentFocus.getId() == R.id.live && focusCategory()) {
                        return true;
                    }
                    // The first press on a view stores it with count 0, the second gives 1, the
                    // third 2, and the fourth consecutive press on the same view reaches 3, resets
                    // the count and returns false so the framework handles the press.
                    if (currentFocus != null && !isNavigationView(currentFocus)) {
                        if (currentFocus == lastFocusedView) {
                            leftFocusStreak++;
                        } else {
                            leftFocusStreak = 0;
                        }
                        lastFocusedView = currentFocus;
                        if (leftFocusStreak >= 3) {
                            leftFocusStreak = 0;
                            return false;
                        }
                    }
                    if (currentFocus != null && !isNavigationView(currentFocus)) {
                        View next = currentFocus.focusSearch(View.FOCUS_LEFT);
                        // When Left would leave the focused region (no target, the same view, or a
                        // region boundary), Movies and Series consume the press and keep focus in
                        // place unless the target is a sidebar view; other tabs let the framework
                        // move it.
                        if (next == null || next == currentFocus || shouldFocusMoveOut(currentFocus, next)) {
                            int tab = selectedTab;
                            if ((tab != R.id.movies_tab && tab != R.id.series)
                                    || (next != null && isNavigationView(next))) {
                                break;
                            }
                            return true;
                        }
                    }
                    break;
                }
                // In LTR, Left on Home is left entirely to the framework.
                if (currentFocus != null && currentFocus.getId() == R.id.home_tab) {
                    return false;
                }
                // Repeated presses on the same view jump back to the selected tab
                if (currentFocus != null && !isNavigationView(currentFocus)) {
                    // Same streak count as in RTL, but reaching 3 sends focus to the selected tab
                    // with skipNextFocus set; if that tab cannot take focus the press continues
                    // below.
                    if (currentFocus == lastFocusedView) {
                        leftFocusStreak++;
                    } else {
                        leftFocusStreak = 0;
                    }
                    lastFocusedView = currentFocus;
                    if (leftFocusStreak >= 3) {
                        leftFocusStreak = 0;
                        skipNextFocus = true;
                        View tabView = findViewById(selectedTab);
                        if (tabView != null && tabView.isFocusable()) {
                            tabView.requestFocus();
                            return true;
                        }
                    }
                }
                if (currentFocus != null) {
                    currentFocus.getId();
                    if (!isNavigationView(currentFocus)) {
                        boolean inContainer = isInContainer(currentFocus);
                        // With Live or Favorites selected and focus inside R.id.container, Left
                        // stays with the framework while a non-sidebar target exists; at the edge
                        // focus goes directly to that tab. From the leftmost category item whose
                        // search target is a sidebar view, the Live tab is focused and the press
                        // consumed.
                        if (selectedTab == R.id.live && inContainer) {
                            View next = currentFocus.focusSearch(View.FOCUS_LEFT);
                            if (next != null && next != currentFocus && !isNavigationView(next)) {
                                return false;
                            }
                            skipNextFocus = true;
                            View live = findViewById(R.id.live);
                            if (live != null && live.isFocusable()) {
                                live.requestFocus();
                                return true;
                            }
                        }
                        if (selectedTab == R.id.favorite && inContainer) {
                            View next = currentFocus.focusSearch(View.FOCUS_LEFT);
                            if (next != null && next != currentFocus && !isNavigationView(next)) {
                                return false;
                            }
                            skipNextFocus = true;
                            View favorite = findViewById(R.id.favorite);
                            if (favorite != null && favorite.isFocusable()) {
                                favorite.requestFocus();
                                return true;
                            }
                        }
                        View next = currentFocus.focusSearch(View.FOCUS_LEFT);
                        if (next != null) {
                            next.getId();
                        }
                        // General case: at a region edge, as judged by shouldFocusMoveOut, Left
                        // sends focus to the selected tab; if that tab cannot take focus the press
                        // falls through to super.
                        if (next == null || next == currentFocus || shouldFocusMoveOut(currentFocus, next)) {
                            int tab = selectedTab;
                            skipNextFocus = true;
                            View tabView = findViewById(tab);
                            if (tabView != null && tabView.isFocusable()) {
                                tabView.requestFocus();
                                return true;
                            }
                        }
                    }
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                leftFocusStreak = 0;
                // In RTL, Right points from content toward the sidebar, so it uses the streak and
                // the Live and Favorites edge rules that LTR applies to Left.
                if (isRtl()) {
                    if (currentFocus != null && !isNavigationView(currentFocus)) {
                        if (currentFocus == lastFocusedView) {
                            rightFocusStreak++;
                        } else {
                            rightFocusStreak = 0;
                        }
                        lastFocusedView = currentFocus;
                        if (rightFocusStreak >= 3) {
                            rightFocusStreak = 0;
                            skipNextFocus = true;
                            View tabView = findViewById(selectedTab);
                            if (tabView != null && tabView.isFocusable()) {
                                tabView.requestFocus();
                                return true;
                            }
                        }
                        if (selectedTab == R.id.live && isInContainer(currentFocus)) {
                            View next = currentFocus.focusSearch(View.FOCUS_RIGHT);
                            if (next != null && next != currentFocus && !isNavigationView(next)) {
                                return false;
                            }
                            skipNextFocus = true;
                            View live = findViewById(R.id.live);
                            if (live != null && live.isFocusable()) {
                                live.requestFocus();
                                return true;
                            }
                        }
                        if (selectedTab == R.id.favorite && isInContainer(currentFocus)) {
                            View next = currentFocus.focusSearch(View.FOCUS_RIGHT);
                            if (next != null && next != currentFocus && !isNavigationView(next)) {
                                return false;
                            }
                            skipNextFocus = true;
                            View favorite = findViewById(R.id.favorite);
                            if (favorite != null && favorite.isFocusable()) {
                                favorite.requestFocus();
                                return true;
                            }
                        }
                        View next = currentFocus.focusSearch(View.FOCUS_RIGHT);
                        // Right moves normally when focusSearch finds a different view inside the
                        // same region; otherwise (no target, the same view, or a boundary per
                        // shouldFocusMoveRight) focus goes to the selected tab.
                        if (next != null && next != currentFocus && !shouldFocusMoveRight(currentFocus, next)) {
                            break;
                        }
                        int tab = selectedTab;
                        skipNextFocus = true;
                        View tabView = findViewById(tab);
                        if (tabView != null && tabView.isFocusable()) {
                            tabView.requestFocus();
                            return true;
                        }
                    }
                    break;
                }
                // In LTR, Right from Home or Live enters the content through focusHomeContinue or
                // focusCategory; from content, an edge press is consumed on Movies and Series and
                // passed on for other tabs.
                if (currentFocus != null && currentFocus.getId() == R.id.home_tab && focusHomeContinue()) {
                    return true;
                }
                if (currentFocus != null && currentFocus.getId() == R.id.live && focusCategory()) {
                    return true;
                }
                if (currentFocus != null && !isNavigationView(currentFocus)) {
                    View next = currentFocus.focusSearch(View.FOCUS_RIGHT);
                    if (next == null || next == currentFocus || shouldFocusMoveRight(currentFocus, next)) {
                        int tab = selectedTab;
                        if (tab != R.id.movies_tab && tab != R.id.series) {
                            break;
                        }
                        return true;
                    }
                }
                break;
            }
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /* ══════════════════════════════════════════════════════════════
     * ON KEY UP
     * ══════════════════════════════════════════════════════════════ */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        KeyEvent.keyCodeToString(keyCode);
        describeInputSource(event.getSource());
        View currentFocus = getCurrentFocus();
        describeView(currentFocus);
        Integer.toHexString(event.getSource());
        resourceName(selectedTab);
        isRtl();
        event.getAction();
        // Up is consumed on release while focus is still on the top row of a category grid,
        // matching the consumed press in onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (currentFocus != null && isInContentGrid(currentFocus)) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_grid_container);
                if (fragment instanceof CategoryFragment && ((CategoryFragment) fragment).isAtTopRow()) {
                    return true;
                }
            }
            return super.onKeyUp(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (currentFocus != null && isInContentGrid(currentFocus)) {
                if (categoryScrollView != null && categoryScrollView.getVisibility() == View.VISIBLE) {
                    Object tag = currentFocus.getTag();
                    android.support.v4.media.h_2.g(tag);
                    if (tag instanceof Integer) {
                        int row = ((Integer) tag).intValue() / 5;
                    }
                }
            }
            return super.onKeyUp(keyCode, event);
        }
        // Center is consumed on release whatever has focus.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            return true;
        }
        // Menu inside a grid with the category row visible focuses the selected category tab;
        // anywhere else it toggles the sidebar. Both paths consume the key.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (currentFocus != null && isInContentGrid(currentFocus)) {
                if (categoryScrollView != null && categoryScrollView.getVisibility() == View.VISIBLE) {
                    if (tabController != null) {
                        tabController.focusSelectedTab();
                        return true;
                    }
                }
            }
            toggleSidebar();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only action_channels does anything, opening the channel player; every item is reported
        // handled by returning true.
        int id = menuItem.getItemId();

        if (id == R.id.action_channels) {
            startActivity(new Intent(this, ChannelPlayerActivityNew.class));
        }

        return true;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent; the watching-elsewhere
        // extra is then handled and removed as in onCreate.
        setIntent(intent);

        // Show watching elsewhere dialog
        if (intent != null && intent.getBooleanExtra("show_watching_elsewhere_dialog", false)) {
            runOnUiThread(
                    new DispatchRunnable(this, 6));
            // Clear the flag
            intent.removeExtra("show_watching_elsewhere_dialog");
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cleared so replaceFragment stops committing and the delayed restore from onResume does
        // nothing after a pause.
        resumed = false;
        if (pauseSubscription != null && !pauseSubscription.isDisposed()) {
            pauseSubscription.dispose();
        }
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200) {
            // Only request code 200, from requestStoragePermission, is handled. An empty result
            // array, as with a cancelled request, counts as denied and opens the dialog.
            boolean granted = grantResults.length > 0 && grantResults[0] ==
                    PackageManager.PERMISSION_GRANTED;
            if (granted) {
                Toast.makeText(
                                this,
                        "Storage permission granted",
                        Toast.LENGTH_SHORT
                        )
                        .show();
            } else {
                // Explain the denial and offer settings, continue or retry
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Storage Permission Required");
                builder.setMessage("Storage permission is needed for downloading updates and saving content. You can enable it later in the app settings.");
                builder.setPositiveButton("Go to Settings",
                        new BaseDialogClickListener(this, 0));
                builder.setNegativeButton("Continue Without Permission",
                        new StorageDeniedDialogListener(this));
                builder.setNeutralButton("Try Again",
                        new StoragePermissionDialogListener(MainActivity.this));
                // The dialog cannot be dismissed with back or an outside touch, so the user must
                // choose settings, continue or try again.
                builder.setCancelable(false);
                builder.show();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
        String language = prefs.getLanguage();
        Locale.getDefault().getLanguage();
        getResources().getConfiguration().getLayoutDirection();
        // The stored language is applied again each time the activity returns to the foreground.
        LocaleUtils.applyLocale(this, language);
        // Restore the selected tab once the layout has settled
        new Handler().postDelayed(
                () -> {
                    // Runs 100 ms after resume and only if still resumed; it checks the tab named
                    // by selectedTab and rebuilds its content only when that content is not
                    // already showing.
                    if (resumed) {
                        int tab = selectedTab;
                        if (tab == R.id.home_tab) {
                            homeTab.setChecked(true);
                            View homeContainer = findViewById(R.id.home_fullscreen_container);
                            boolean homeShown = homeContainer != null
                                    && homeContainer.getVisibility() == View.VISIBLE
                                    && selectedTab == R.id.home_tab;
                            // With the home container visible nothing is rebuilt; otherwise the
                            // sidebar is expanded, Home focused and the home area shown.
                            if (!homeShown) {
                                if (!sidebarExpanded) {
                                    expandSidebar();
                                }
                                homeTab.requestFocus();
                                showHomeTab(this);
                            }
                        } else if (tab == R.id.live) {
                            liveTab.setChecked(true);
                            liveTab.requestFocus();
                            showMainContainer(this);
                        } else if (tab == R.id.movies_tab) {
                            moviesTab.setChecked(true);
                            // Movies counts as shown only with row and grid visible and
                            // moviesSelected set. After a movie opened from a Home banner, the row
                            // is hidden, so on return Movies is focused and loaded.
                            boolean moviesShown = categoryScrollView.getVisibility() == View.VISIBLE
                                    && contentGridContainer.getVisibility() == View.VISIBLE
                                    && moviesSelected;
                            if (!moviesShown) {
                                moviesTab.requestFocus();
                                showMoviesTab(this);
                            }
                        } else if (tab == R.id.series) {
                            seriesTab.setChecked(true);
                            boolean seriesShown = categoryScrollView.getVisibility() == View.VISIBLE
                                    && contentGridContainer.getVisibility() == View.VISIBLE
                                    && seriesSelected;
                            if (!seriesShown) {
                                seriesTab.requestFocus();
                                showSeriesTab(this);
                            }
                        } else if (tab == R.id.kids) {
                            kidsTab.setChecked(true);
                            boolean kidsShown = contentGridContainer.getVisibility() == View.VISIBLE && kidsSelected;
                            if (!kidsShown) {
                                kidsTab.requestFocus();
                                showKidsTab(this);
                            }
                        } else if (tab == R.id.radio) {
                            radioTab.setChecked(true);
                            boolean radioShown = contentGridContainer.getVisibility() == View.VISIBLE && radioSelected;
                            if (!radioShown) {
                                radioTab.requestFocus();
                                showRadioTab(this);
                            }
                        } else if (tab == R.id.favorite) {
                            // Favorites and Live only reveal their container again with whatever
                            // fragment is in it; the favorites list is not rebuilt here.
                            favoriteTab.setChecked(true);
                            favoriteTab.requestFocus();
                            showContainer(this);
                        } else if (tab == R.id.settings) {
                            settingsTab.setChecked(true);
                            settingsTab.requestFocus();
                            hideAllContent();
                            findViewById(R.id.container).setVisibility(View.VISIBLE);
                        } else {
                            // Any other selectedTab value falls back to Home: callOnClick runs the
                            // home click listener, which itself calls showHomeTab, and the tab is
                            // then checked and focused.
                            View homeContainer = findViewById(R.id.home_fullscreen_container);
                            boolean homeShown = homeContainer != null
                                    && homeContainer.getVisibility() == View.VISIBLE
                                    && selectedTab == R.id.home_tab;
                            if (!homeShown) {
                                if (!sidebarExpanded) {
                                    expandSidebar();
                                }
                                homeTab.callOnClick();
                                homeTab.setChecked(true);
                                homeTab.requestFocus();
                                showHomeTab(this);
                            }
                        }
                    }
                },
                100L);
    }

    /* ══════════════════════════════════════════════════════════════
     * UI HELPERS
     * ══════════════════════════════════════════════════════════════ */

    public void openAppSettings(View v) {
        // Opens this app's page in the system settings using a "package:" URI built from the
        // package name.
        Intent intent =
                new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    public void launchSettings(View v) {
    }

    public void launchMovies(View v) {
    }

    public void launchSeries(View v) {
    }

    public void launchKids(View v) {
    }

    public void launchRadio(View v) {
    }

    public void openSettings(View v) {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    /* ══════════════════════════════════════════════════════════════
     * PLAY CHANNEL
     * ══════════════════════════════════════════════════════════════ */
    public final void playChannel(Channel ch, LiveCategory selectedCategory, List<LiveCategory> allCategories) {
        ch.getName();
        selectedCategory.getName();

        // Save current navigation state
        selectedTab = R.id.live;

        // Records Live as the tab to restore, then starts the player with the channel, its
        // category, the whole category list for zapping and the channel id to auto-play. The list
        // is cast to Serializable for the extra, so the caller must pass a serializable list such
        // as an ArrayList.
        Intent intent = new Intent(this, ChannelPlayerActivityNew.class);
        // SINGLE_TOP: if the player is already at the top of the task it receives onNewIntent
        // instead of a second instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Pass channel data
        intent.putExtra("Channel", ch);
        intent.putExtra("position", 0);
        intent.putExtra("category_id", selectedCategory.getName());

        // Pass all categories for zapping
        intent.putExtra("live_categories", (Serializable) allCategories);
        intent.putExtra("selected_category", selectedCategory);

        // Set auto-play flag and specific channel to play
        intent.putExtra("auto_play_first", true);
        intent.putExtra("play_specific_channel_id", ch.getId());

        startActivity(intent);

        // Ends the onBannerClick debounce 2000 ms after the player was started, on the main
        // looper.
        new Handler(Looper.getMainLooper()).postDelayed(() -> channelLoading = false, 2000L);

        ch.getName();
    }

    public final void setCategoryFocusLinks(View container) {
        if (liveTab != null) {
            // Points the container's focus link at the Live tab on the sidebar side: Right in RTL,
            // Left in LTR. Nothing is set without a Live tab.
            if (isRtl()) {
                // RTL: Right points to LiveTab (visually to the right)
                container.setNextFocusRightId(R.id.live);
            } else {
                // LTR: Left points to LiveTab (visually to the left)
                container.setNextFocusLeftId(R.id.live);
            }
        }
    }

    /* ══════════════════════════════════════════════════════════════
     * FRAGMENT REPLACE
     * ══════════════════════════════════════════════════════════════ */
    public final void replaceFragment(Fragment frag) {
        // Commits only while resumed and before the state is saved, since committing after
        // onSaveInstanceState throws; a request outside that window is dropped, not queued. commit
        // is asynchronous, so the swap happens on a later pass of the main loop.
        if (!getSupportFragmentManager().isStateSaved() && resumed) {
            FragmentManager fm = getSupportFragmentManager();

            FragmentTransaction ft = fm.beginTransaction();

            ft.replace(R.id.container, frag, null);
            ft.commit();
        }
    }

    /* ══════════════════════════════════════════════════════════════
     * APPLY SIDEBAR STYLING
     * ══════════════════════════════════════════════════════════════ */
    public final void applySidebarStyle(boolean expanded) {
        ImageView logo = findViewById(R.id.app_icon);
        boolean isTV = getPackageManager().hasSystemFeature("android.software.leanback");

        // Sizes depend on whether the device reports the leanback feature, TV value first: text 14
        // or 17 sp, icon padding 16 or 22 dp, tab height 40 or 52 dp, bottom margin 3 or 8 dp.
        float textSize = isTV ? 14.0F : 17.0F;
        int padding = isTV ? 16 : 22;
        int height = isTV ? 40 : 52;
        int vMargin = isTV ? 3 : 8;

        if (expanded) {
            if (logo != null) {
                ConstraintLayout.LayoutParams lp =
                        (ConstraintLayout.LayoutParams) logo.getLayoutParams();
                // Expanded: the logo is anchored to the parent start with a 22 dp margin and its
                // end constraint cleared (-1 is unset, 0 the parent), so it sits at the start
                // instead of in the middle.
                lp.startToStart = 0;
                lp.endToEnd = -1;
                lp.setMarginStart((int) (getResources().getDisplayMetrics().density * 22.0F));
                logo.setLayoutParams(lp);
            }

            // Use string resources for translated tab labels
            styleNavTab(homeTab, getString(R.string.home), textSize, padding, height, vMargin);
            styleNavTab(moviesTab, getString(R.string.movies), textSize, padding, height, vMargin);
            styleNavTab(seriesTab, getString(R.string.series), textSize, padding, height, vMargin);
            styleNavTab(liveTab, getString(R.string.live_tv), textSize, padding, height, vMargin);
            styleNavTab(kidsTab, getString(R.string.kids), textSize, padding, height, vMargin);
            styleNavTab(radioTab, getString(R.string.radio), textSize, padding, height, vMargin);
            styleNavTab(searchTab, getString(R.string.search), textSize, padding, height, vMargin);
            styleNavTab(favoriteTab, getString(R.string.favorites), textSize, padding, height, vMargin);
            styleNavTab(settingsTab, getString(R.string.settings), textSize, padding, height, vMargin);
            // Apply correct text colors after styling based on current theme
            ThemeHelper.tintSidebarItems(this);
            // Reapply full button background for expanded state
            if (homeTab != null)
                homeTab.setBackgroundResource(R.drawable.nav_button_background);
            if (moviesTab != null)
                moviesTab.setBackgroundResource(R.drawable.nav_button_background);
            if (seriesTab != null)
                seriesTab.setBackgroundResource(R.drawable.nav_button_background);
            if (liveTab != null)
                liveTab.setBackgroundResource(R.drawable.nav_button_background);
            if (kidsTab != null)
                kidsTab.setBackgroundResource(R.drawable.nav_button_background);
            if (radioTab != null)
                radioTab.setBackgroundResource(R.drawable.nav_button_background);
            if (searchTab != null)
                searchTab.setBackgroundResource(R.drawable.nav_button_background);
            if (favoriteTab != null)
                favoriteTab.setBackgroundResource(R.drawable.nav_button_background);
            if (settingsTab != null)
                settingsTab.setBackgroundResource(R.drawable.nav_button_background);

        } else {
            // Collapsed: the logo is constrained to both parent edges with no margin, which
            // centres it; tab labels are cleared so only icons remain, and the collapsed
            // backgrounds and a transparent sidebar follow.
            if (logo != null) {
                ConstraintLayout.LayoutParams lp =
                        (ConstraintLayout.LayoutParams) logo.getLayoutParams();
                lp.startToStart = 0;
                lp.endToEnd = 0;
                lp.setMarginStart(0);
                logo.setLayoutParams(lp);
            }

            resetTabView(homeTab);
            resetTabView(moviesTab);
            resetTabView(seriesTab);
            resetTabView(liveTab);
            resetTabView(kidsTab);
            resetTabView(radioTab);
            resetTabView(searchTab);
            resetTabView(favoriteTab);
            resetTabView(settingsTab);
            // Apply correct text colors after collapsing based on current theme
            ThemeHelper.tintSidebarItems(this);
            // Switch to collapsed background drawable for all nav items
            if (homeTab != null)
                homeTab.setBackgroundResource(R.drawable.nav_button_background_collapsed);
            if (moviesTab != null)
                moviesTab.setBackgroundResource(R.drawable.nav_button_background_collapsed);
            if (seriesTab != null)
                seriesTab.setBackgroundResource(R.drawable.nav_button_background_collapsed);
            if (liveTab != null)
                liveTab.setBackgroundResource(R.drawable.nav_button_background_collapsed);
            if (kidsTab != null)
                kidsTab.setBackgroundResource(R.drawable.nav_button_background_collapsed);
            if (radioTab != null)
                radioTab.setBackgroundResource(R.drawable.nav_button_background_collapsed);
            if (searchTab != null)
                searchTab.setBackgroundResource(R.drawable.nav_button_background_collapsed);
            if (favoriteTab != null)
                favoriteTab.setBackgroundResource(R.drawable.nav_button_background_collapsed);
            if (settingsTab != null)
                settingsTab.setBackgroundResource(R.drawable.nav_button_background_collapsed);
            if (navSidebar != null)
                navSidebar.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public final void styleNavTab(
            CheckedTextView view, String text, float textSize,
            int padding, int height, int margin) {
        if (view == null)
            return;

        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // dp values become pixels through the density: on a TV at density 2.0 a height of 40
        // becomes 80 px and a margin of 3 becomes 6 px. The tab's layout params must be
        // MarginLayoutParams for the cast.
        view.setCompoundDrawablePadding(
                (int) (padding * getResources().getDisplayMetrics().density));
        view.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        ViewGroup.MarginLayoutParams btnLp =
                (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        btnLp.height = (int) (height * getResources().getDisplayMetrics().density);
        btnLp.bottomMargin = (int) (margin * getResources().getDisplayMetrics().density);
        view.setLayoutParams(btnLp);
    }

    public static void resetTabView(CheckedTextView view) {
        if (view == null)
            return;

        // Clears only the label, icon padding and gravity; text size, height and margin stay as
        // styleNavTab last set them.
        view.setText("");
        view.setCompoundDrawablePadding(0);
        view.setGravity(Gravity.CENTER);
    }

    /* ══════════════════════════════════════════════════════════════
     * TOGGLE SIDEBAR
     * ══════════════════════════════════════════════════════════════ */
    public final void toggleSidebar() {
        sidebarExpanded ^= true;

        try {
            // Resizes the sidebar's own width through a ConstraintSet, 180 or 280 dp when expanded
            // and 70 or 75 dp when collapsed (TV first), whereas expandSidebar and collapseSidebar
            // move guideline3. navSidebar's parent must be a ConstraintLayout, and any failure is
            // caught.
            ConstraintLayout parent = (ConstraintLayout) navSidebar.getParent();
            ConstraintSet cs = new ConstraintSet();
            cs.clone(parent);

            boolean isTV = getPackageManager().hasSystemFeature("android.software.leanback");

            if (sidebarExpanded) {
                int px =
                    (int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, isTV ? 180 : 280,
                                    getResources().getDisplayMetrics()
                        );
                cs.constrainWidth(R.id.nav_sidebar,
                        px);

                setCategoryGuideline(true);
                applySidebarStyle(true);
            } else {
                int px =
                    (int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, isTV ? 70 : 75,
                                    getResources().getDisplayMetrics()
                        );
                cs.constrainWidth(R.id.nav_sidebar,
                        px);

                setCategoryGuideline(false);
                applySidebarStyle(false);
            }

            cs.applyTo(parent);
            parent.setConstraintSet(null);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    // Adjust the category guideline based on sidebar state
    public final void setCategoryGuideline(boolean largeSidebar) {
        // Runs only when the resources' configuration reports RTL, a different source from the
        // decor view direction that isRtl() reads and onCreate sets from the preference. The
        // category guideline moves to 150 dp for the large sidebar and 90 dp otherwise.
        if (getResources().getConfiguration().getLayoutDirection() != View.LAYOUT_DIRECTION_RTL)
            return; // Only for RTL

        Guideline catStart = findViewById(R.id.guideline_category_start);
        if (catStart != null) {
            ConstraintLayout.LayoutParams lp =
                    (ConstraintLayout.LayoutParams) catStart.getLayoutParams();

            if (largeSidebar) {
                lp.guideBegin =
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150.0F, getResources().getDisplayMetrics());
            } else {
                lp.guideBegin =
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90.0F, getResources().getDisplayMetrics());
            }

            catStart.setLayoutParams(lp);
        }
    }

    public final boolean shouldFocusMoveOut(View focused, View next) {
        // True means focus would leave its region: no movement, leaving the category tabs,
        // leaving the banner list, or leaving the content grid.
        if (next == focused)
            return true;

        // Moving from one category tab to another stays in the tabs
        if (isInCategoryTabs(focused))
            return !isInCategoryTabs(next);

        // Movement inside banner list
        if (isInBannerList(focused)) {
            return next == focused || !isInBannerList(next);
        }

        // Checks run in the order above, so a category tab is judged by the tabs rule alone. Focus
        // in the grid with a sidebar tab as target gives true; grid to grid gives false.
        if (isInContentGrid(focused) && !isInContentGrid(next)) {
            return true;
        }
        if (isInContentGrid(focused)) {
            isInContentGrid(next);
        }

        return false;
    }

    public final boolean shouldFocusMoveRight(View focused, View next) {
        // Same rules as shouldFocusMoveOut plus mixed search results, checked before the grid
        // rule: a move to another result gives false and a move out of the results gives true.
        if (next == focused)
            return true;

        if (isInCategoryTabs(focused))
            return !isInCategoryTabs(next);

        if (isInBannerList(focused)) {
            return next == focused || !isInBannerList(next);
        }

        // Mixed results edges should notify that focus is leaving the list
        if (isInMixedResults(focused) && !isInMixedResults(next)) {
            return true;
        }
        if (isInMixedResults(focused) && isInMixedResults(next)) {
            return false;
        }

        if (isInContentGrid(focused) && !isInContentGrid(next)) {
            return true;
        }
        if (isInContentGrid(focused)) {
            isInContentGrid(next);
        }

        return false;
    }

    public final boolean isInBannerList(View view) {
        // Walks up from the view's parent comparing each ancestor with the bannerRecycler
        // instance, so the recycler itself counts as outside; the walk ends at the first parent
        // that is not a View, the view root.
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent == bannerRecycler)
                return true;
            if (!(parent instanceof View))
                break;
            parent = ((View) parent).getParent();
        }
        return false;
    }

    public final boolean isInCategoryTabs(View view) {
        // Same ancestor walk against categoryTabsContainer; the container itself counts as
        // outside.
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent == categoryTabsContainer)
                return true;
            if (!(parent instanceof View))
                break;
            parent = ((View) parent).getParent();
        }
        return false;
    }

    public static boolean isInContentGrid(View view) {
        // Unlike the identity checks above, this matches by id and starts with the view itself, so
        // the grid container and any view carrying its id count as inside; null gives false.
        if (view == null)
            return false;

        View current = view;
        while (current != null) {
            if (current.getId() == R.id.content_grid_container) {
                return true;
            }

            ViewParent parent = current.getParent();
            if (parent instanceof View) {
                current = (View) parent;
            } else {
                break;
            }
        }

        return false;
    }

    public static boolean isInMixedResults(View view) {
        if (view == null)
            return false;
        // Starts from the parent and matches by id, so the results recycler itself is not inside.
        ViewParent parent = view.getParent();
        while (parent != null && parent instanceof View) {
            View pv = (View) parent;
            if (pv.getId() == R.id.mixed_results_recycler) {
                return true;
            }
            parent = pv.getParent();
        }
        return false;
    }

    public final boolean isRtl() {
        // Reads the decor view's direction, which onCreate sets from the layout_direction
        // preference or the language.
        return getWindow().getDecorView()
                .getLayoutDirection() ==
                View.LAYOUT_DIRECTION_RTL;
    }

    public final boolean isNavigationView(View v) {
        // The seven listed tab ids count directly; any other view, the kids and radio tabs
        // included, counts only when it or an ancestor has the id nav_sidebar or
        // nav_items_container.
        int id = v.getId();
        // Check for specific ID matches first
        if (id == R.id.home_tab || id == R.id.movies_tab || id == R.id.series ||
                id == R.id.live || id == R.id.search_tab || id == R.id.favorite ||
                id == R.id.settings) {
            try {
                getResources().getResourceName(id);
            } catch (Exception e) {
            }
            return true;
        }

        // Fallback: check parents
        View current = v;
        while (current != null) {
            int pId = current.getId();
            if (pId == R.id.nav_sidebar || pId == R.id.nav_items_container) {
                return true;
            }

            ViewParent parent = current.getParent();
            if (parent instanceof View) {
                current = (View) parent;
            } else {
                break;
            }
        }

        if (id != View.NO_ID) {
            try {
                getResources().getResourceName(id);
            } catch (Exception e) {
            }
        }

        return false;
    }

    /* ══════════════════════════════════════════════════════════════
     * BACK PRESS MANAGEMENT
     * ══════════════════════════════════════════════════════════════ */
    @Override
    public final void onBackPressed() {
        // Back on any sidebar view opens the exit dialog. Elsewhere it expands the sidebar, clears
        // the current focus and posts a focus request for the tab named by selectedTab, Home for
        // an unknown value. The exit dialog at the end is reached only when that tab view is null.
        View currentFocus = getCurrentFocus();

        // Back on a sidebar item asks to exit
        if (currentFocus != null && isNavigationView(currentFocus)) {
            ExitDialogFragment dialog = new ExitDialogFragment();
            dialog.listener = new ExitConfirmListener(this);
            dialog.show(getSupportFragmentManager(), "fragment_resume");
            return;
        }

        // Otherwise move focus back to the active tab
        CheckedTextView targetView;
        switch (selectedTab) {
            case R.id.favorite:
                targetView = favoriteTab;
                break;
            case R.id.home_tab:
                targetView = homeTab;
                break;
            case R.id.kids:
                targetView = kidsTab;
                break;
            case R.id.live:
                targetView = liveTab;
                break;
            case R.id.movies_tab:
                targetView = moviesTab;
                break;
            case R.id.radio:
                targetView = radioTab;
                break;
            case R.id.search_tab:
                targetView = searchTab;
                break;
            case R.id.series:
                targetView = seriesTab;
                break;
            case R.id.settings:
                targetView = settingsTab;
                break;
            default:
                targetView = homeTab;
                break;
        }

        if (targetView != null) {
            expandSidebar();

            View currentF = getCurrentFocus();
            if (currentF != null) {
                currentF.clearFocus();
            }

            // Post request focus to allow layout to expand first
            targetView.post(new FocusRequester(targetView));
            return;
        }

        ExitDialogFragment dialog = new ExitDialogFragment();
        dialog.listener = new ExitConfirmListener(this);
        dialog.show(getSupportFragmentManager(), "fragment_resume");
    }

    /* ══════════════════════════════════════════════════════════════
     * CATEGORY TAB CONTENT
     * ══════════════════════════════════════════════════════════════ */
    public static void showMainContainer(MainActivity activity) {
        // hideAllContent already hides the banner list and spinner; the container is then revealed
        // and linked for focus toward Live. R.id.container must exist, since it is not
        // null-checked.
        activity.hideAllContent();

        // Hide banner content
        if (activity.bannerRecycler != null) {
            activity.bannerRecycler.setVisibility(View.GONE);
        }
        if (activity.loadingSpinner != null) {
            activity.loadingSpinner.setVisibility(View.GONE);
        }

        // Show the content container
        View contentContainer = activity.findViewById(R.id.container);
        contentContainer.setVisibility(View.VISIBLE);
        activity.setCategoryFocusLinks(contentContainer);
    }

    public static void showContainer(MainActivity activity) {
        // Simplest variant: everything hidden, then only R.id.container shown.
        activity.hideAllContent();
        activity.findViewById(R.id.container).setVisibility(View.VISIBLE);
    }

    /* ══════════════════════════════════════════════════════════════
     * SHOW HOME TAB (FULLSCREEN FRAGMENT + FOCUS)
     * ══════════════════════════════════════════════════════════════ */
    public static void showHomeTab(MainActivity activity) {
        // Like replaceFragment, nothing is committed once the state is saved (focus lands here
        // while a recreated activity is torn down).
        if (activity.getSupportFragmentManager().isStateSaved()) return;
        // After the state check, every area is hidden, the category row too, the controller
        // switches to HOME, any pending category load is disposed and the tab views are removed.
        activity.hideAllContent();

        // Category scroll is hidden for Home
        activity.categoryScrollView.setVisibility(View.GONE);

        CategoryTabs tabController = activity.tabController;
        android.support.v4.media.g_2.p(tabController.category);
        tabController.category = CategoryFragment.ContentType.HOME;

        if (tabController.disposable != null) {
            tabController.disposable.dispose();
        }
        tabController.removeTabs();

        FragmentActivity host = tabController.activity;
        FragmentManager fm = host.getSupportFragmentManager();

        View homeContainer = host.findViewById(R.id.home_fullscreen_container);
        View gridContainer = host.findViewById(R.id.content_grid_container);

        // Home is visible, grid is hidden
        if (homeContainer != null)
            homeContainer.setVisibility(View.VISIBLE);
        if (gridContainer != null)
            gridContainer.setVisibility(View.GONE);

        // Create or reuse the Home Fragment instance
        LeanbackHomeFragment homeFragment = tabController.loader;
        // The home fragment lives on the controller as loader and is created only once. When it
        // already exists, its first main banner's background is loaded again and both row adapters
        // redraw, without a new fragment.
        if (homeFragment == null) {
            tabController.loader = new LeanbackHomeFragment();
        } else {
            // Refresh banner data and rows if available
            if (homeFragment.mainBanners != null && !homeFragment.mainBanners.isEmpty()) {
                homeFragment.loadBackground(homeFragment.mainBanners.get(0).getBackgroundImage());
            }
            if (homeFragment.topRowAdapter != null)
                homeFragment.topRowAdapter.notifyDataSetChanged();
            if (homeFragment.bottomRowAdapter != null)
                homeFragment.bottomRowAdapter.notifyDataSetChanged();
        }

        // Remove the old fragment, then add the home fragment
        Fragment existing = fm.findFragmentById(R.id.home_fullscreen_container);
        // A different fragment left in the home container is removed with commitNow, so that
        // removal has finished before the replace transaction is built. When loader is already the
        // attached fragment, no transaction runs at all.
        if (existing != null && existing != tabController.loader) {
            FragmentTransaction rt = fm.beginTransaction();
            rt.remove(existing);
            rt.commitNow();
        }

        if (existing != tabController.loader) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.home_fullscreen_container, tabController.loader, null);
            ft.commit();
        }

        // Hide spinner
        View spinner = host.findViewById(R.id.content_loading_spinner);
        if (spinner != null)
            spinner.setVisibility(View.GONE);

        // The controller's focus links are pointed back at the Home tab.
        activity.tabController.linkFocusToTabs(R.id.home_tab);
        activity.tabController.setTabsNextFocusRight(R.id.home_tab);
        activity.tabController.setTabsNextFocusUp(R.id.home_tab);
    }

    public static void showMoviesTab(MainActivity activity) {
        activity.hideAllContent();
        activity.categoryScrollView.setVisibility(View.VISIBLE);
        activity.contentGridContainer.setVisibility(View.VISIBLE);

        // Show loading spinner
        View loadingSpinner = activity.findViewById(R.id.content_loading_spinner);
        // The spinner is shown and raised above the grid before the decision below; in the reuse
        // case it is hidden again in the same main-thread pass, so it never gets drawn.
        if (loadingSpinner != null) {
            loadingSpinner.setVisibility(View.VISIBLE);
            loadingSpinner.bringToFront();
        }

        CategoryTabs tabController = activity.tabController;
        android.support.v4.media.g_2.p(tabController.category);
        // Only reload if not already loaded
        if (tabController.category == CategoryFragment.ContentType.MOVIES &&
                tabController.tabViews.size() > 0) {
            // Reuse happens when the controller already holds MOVIES and has at least one tab
            // view. Otherwise the category becomes MOVIES, the previous load is disposed and
            // loadMovieCategories is subscribed with results on the main thread, to
            // ScreenUpdateConsumer or, on error, ResponseHandler.
            View spinner = tabController.activity.findViewById(R.id.content_loading_spinner);
            if (spinner != null) {
                spinner.setVisibility(View.GONE);
            }
        } else {
            tabController.category = CategoryFragment.ContentType.MOVIES;
            if (tabController.disposable != null) {
                tabController.disposable.dispose();
            }
            tabController.disposable = tabController.movieRepository.loadMovieCategories()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ScreenUpdateConsumer(tabController, 0),
                            new ResponseHandler(tabController, 1));
        }

        // The controller's focus links are pointed at the Movies tab.
        activity.tabController.linkFocusToTabs(R.id.movies_tab);
        activity.tabController.setTabsNextFocusRight(R.id.movies_tab);
        activity.tabController.setTabsNextFocusUp(R.id.movies_tab);
    }

    public static void showSeriesTab(MainActivity activity) {
        activity.hideAllContent();
        activity.categoryScrollView.setVisibility(View.VISIBLE);
        activity.contentGridContainer.setVisibility(View.VISIBLE);

        // Show loading spinner
        View loadingSpinner = activity.findViewById(R.id.content_loading_spinner);
        if (loadingSpinner != null) {
            loadingSpinner.setVisibility(View.VISIBLE);
            loadingSpinner.bringToFront();
        }

        // Same flow as showMoviesTab for SERIES, with loadSeriesCategories delivering to
        // MultiActionConsumer, or ActivityResultConsumer on error.
        CategoryTabs tabController = activity.tabController;
        android.support.v4.media.g_2.p(tabController.category);
        // Only reload if not already loaded
        if (tabController.category == CategoryFragment.ContentType.SERIES &&
                tabController.tabViews.size() > 0) {
            View spinner = tabController.activity.findViewById(R.id.content_loading_spinner);
            if (spinner != null) {
                spinner.setVisibility(View.GONE);
            }
        } else {
            tabController.category = CategoryFragment.ContentType.SERIES;
            if (tabController.disposable != null) {
                tabController.disposable.dispose();
            }
            tabController.disposable = tabController.seriesRepository.loadSeriesCategories()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MultiActionConsumer(tabController, 1),
                            new ActivityResultConsumer(tabController, 1));
        }

        activity.tabController.linkFocusToTabs(R.id.series);
        activity.tabController.setTabsNextFocusRight(R.id.series);
        activity.tabController.setTabsNextFocusUp(R.id.series);
    }

    /* ══════════════════════════════════════════════════════════════
     * SHOW KIDS TAB
     * ══════════════════════════════════════════════════════════════ */
    public static void showKidsTab(MainActivity activity) {
        activity.hideAllContent();
        // Kids has no category row. Every call sets KIDS, disposes any pending load, removes the
        // tabs and asks the controller to show the "kids" category under its localized label, even
        // when Kids is already on screen.
        activity.categoryScrollView.setVisibility(View.GONE);
        activity.contentGridContainer.setVisibility(View.VISIBLE);

        // Loading Spinner
        View spinner = activity.findViewById(R.id.content_loading_spinner);
        if (spinner != null) {
            spinner.setVisibility(View.VISIBLE);
            spinner.bringToFront();
        }

        CategoryTabs tabController = activity.tabController;
        android.support.v4.media.g_2.p(tabController.category);
        tabController.category = CategoryFragment.ContentType.KIDS;

        if (tabController.disposable != null) {
            tabController.disposable.dispose();
        }
        tabController.removeTabs();

        tabController.showCategory("kids",
                tabController.activity
                        .getString(R.string.kids));

        activity.tabController.linkFocusToTabs(R.id.kids);
        activity.tabController.setTabsNextFocusRight(R.id.kids);
        activity.tabController.setTabsNextFocusUp(R.id.kids);
    }

    /* ══════════════════════════════════════════════════════════════
     * SHOW SEARCH TAB (FRAGMENT + FOCUS)
     * ══════════════════════════════════════════════════════════════ */
    public static void showSearchTab(MainActivity activity) {
        activity.hideAllContent();

        View container = activity.findViewById(R.id.container);
        container.setVisibility(View.VISIBLE);

        // The search fragment is created on first use, given a SearchListenerStub listener and
        // kept in searchFragment, so the same instance is shown each time. replaceFragment drops
        // the swap while paused.
        if (activity.searchFragment == null) {
            activity.searchFragment = new SearchFragment();
            activity.searchFragment.listener = new SearchListenerStub();
        }
        activity.replaceFragment(activity.searchFragment);

        // Ensure tab can take focus for D-pad
        if (activity.searchTab != null) {
            // The tab is made focusable in touch mode as well; when Search is the selected tab a
            // FocusRunnable is posted to run on a later pass of the UI thread.
            activity.searchTab.setFocusable(true);
            activity.searchTab.setFocusableInTouchMode(true);

            if (activity.selectedTab == R.id.search_tab) {
                activity.searchTab.post(new FocusRunnable(activity));
            }
        }
    }

    /* ══════════════════════════════════════════════════════════════
     * SHOW RADIO TAB
     * ══════════════════════════════════════════════════════════════ */
    public static void showRadioTab(MainActivity activity) {
        activity.hideAllContent();
        activity.categoryScrollView.setVisibility(View.GONE);
        activity.contentGridContainer.setVisibility(View.VISIBLE);

        View spinner = activity.findViewById(R.id.content_loading_spinner);
        if (spinner != null) {
            spinner.setVisibility(View.VISIBLE);
            spinner.bringToFront();
        }

        // Radio clears the controller's category to null, disposes any pending load and removes
        // the tabs, then hides the home container and shows the grid container.
        CategoryTabs tabController = activity.tabController;
        android.support.v4.media.g_2.p(tabController.category);
        tabController.category = null;

        if (tabController.disposable != null) {
            tabController.disposable.dispose();
        }
        tabController.removeTabs();

        FragmentActivity ctx = tabController.activity;
        FragmentManager fm = ctx.getSupportFragmentManager();

        View homeContainer = ctx.findViewById(R.id.home_fullscreen_container);
        View gridContainer = ctx.findViewById(R.id.content_grid_container);
        if (homeContainer != null)
            homeContainer.setVisibility(View.GONE);
        if (gridContainer != null)
            gridContainer.setVisibility(View.VISIBLE);

        // Reset background to default
        if (tabController.loader != null) {
            // The home fragment, if one was ever created, has its background reset.
            tabController.loader.resetBackground();
        }

        // A new RadioBrowseFragment is made on every call; whatever is in the grid container is
        // removed with commitNow before the replace is committed.
        RadioBrowseFragment radioFragment = new RadioBrowseFragment();

        Fragment existing = fm.findFragmentById(R.id.content_grid_container);
        if (existing != null) {
            FragmentTransaction rt = fm.beginTransaction();
            rt.remove(existing);
            rt.commitNow();
        }

        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content_grid_container, radioFragment, null);
        ft.commit();

        View hideSpinner = ctx.findViewById(R.id.content_loading_spinner);
        if (hideSpinner != null)
            hideSpinner.setVisibility(View.GONE);

        activity.tabController.linkFocusToTabs(R.id.radio);
        activity.tabController.setTabsNextFocusRight(R.id.radio);
        activity.tabController.setTabsNextFocusUp(R.id.radio);
    }

    // Check if view is inside container
    public final boolean isInContainer(View view) {
        // Looks up R.id.container on each call and walks up from the view's parent by identity, so
        // the container itself is not inside; a null view or a missing container gives false.
        if (view == null)
            return false;

        View container = findViewById(R.id.container);
        if (container == null)
            return false;

        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent == container) {
                return true;
            }
            if (!(parent instanceof View))
                break;
            parent = ((View) parent).getParent();
        }
        return false;
    }

}
