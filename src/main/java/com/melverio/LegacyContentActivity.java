/*
 * Builds one browsing screen whose setup depends on the integer content_type extra, which defaults
 * to movies when it is absent. For movies and series it shows the side menu and subscribes to a
 * category load on an io thread, handing the result and any error to handler objects on the main
 * thread. The kids, radio and favorites types hide the side menu and put a fragment straight into
 * the content container. Category tabs from createCategoryTab send clicks and focus to handler
 * classes, and selectCategory swaps the content fragment while tracking the selected tab.
 * onKeyDown moves focus from the grid's first column back to the side menu, and onDestroy disposes
 * the pending load.
 */
package com.melverio;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.VerticalGridView;

import com.melverio.model.Video;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.handlers.AppRepository;
import app.handlers.ContentClickListener;
import app.handlers.ContentFocusListener;
import app.handlers.ContentGridFragment;
import app.handlers.ErrorHandlerConsumer;
import app.handlers.KeyNavListener;
import app.handlers.LoadErrorConsumer;
import app.handlers.ResponseHandler;
import app.handlers.ScreenUpdateConsumer;
import app.layout.DeviceLayoutHelper;
import app.radio.ui.RadioBrowseFragment;
import app.handlers.ActivityResultConsumer;
import com.melverio.movie.MovieSearchActivity;
import com.melverio.series.SeriesSearchActivity;
import com.melverio.util.Constants;
import io.reactivex.schedulers.Schedulers;
import app.ui.LocaleUtils;

public class LegacyContentActivity extends BaseActivity {

    /**
     * Values of the content_type extra; a value that matches no case in onCreate leaves the title
     * unset and the search button hidden.
     */
    private static final int MOVIES = 1;
    private static final int SERIES = 2;
    private static final int KIDS = 3;
    private static final int FAVORITES = 4;
    private static final int RADIO = 5;

    public static final int RESERVED;

    public AppRepository appRepository;
    public int contentType;

    /**
     * Holds the category load started in onCreate for movies or series; for the other types it
     * stays null, which onDestroy checks for.
     */
    public Disposable subscription;

    /**
     * selectedTab and selectedCategory together record the current choice, so selectCategory can
     * tell a repeat selection from a new one.
     */
    public TextView titleView, emptyMessageView, selectedTab;
    public LinearLayout categoryTabsContainer, sideMenu;
    public ScrollView categoryScrollView;
    public ProgressBar loadingSpinner;
    public FrameLayout contentContainer;
    public View searchButton;

    public String selectedCategory;
    /**
     * onKeyDown uses these tabs as a fallback focus target, and it only redirects focus when this
     * list is non-empty.
     */
    public final ArrayList<TextView> categoryViews = new ArrayList<>();

    public boolean isArabic;

    public AppRepository movieSource;
    public AppRepository seriesSource;

    static {
        RESERVED = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appRepository = AppRepository.getInstance(this);
        // Both per-type sources refer to the same repository instance, so pointing either at
        // another object changes only that type's category load.
        movieSource = appRepository;
        seriesSource = appRepository;

        // Check if Arabic
        AppRepository.getInstance(this);
        String language = appRepository.getLanguage2();
        // Only the exact string "ar" sets isArabic; equals is called on the literal, so a null
        // language just gives false.
        isArabic = "ar".equals(language);

        // The locale is applied before setContentView so the layout is inflated with localized
        // resources.
        LocaleUtils.applyLocale(this, appRepository.getLanguage2());
        setContentView(R.layout.activity_legacy_content);

        // Get content type from intent
        contentType = getIntent().getIntExtra("content_type", MOVIES);

        titleView = findViewById(R.id.tv_title);
        categoryScrollView = findViewById(R.id.category_scroll_view);
        categoryTabsContainer = findViewById(R.id.category_tabs_container);
        sideMenu = findViewById(R.id.side_menu);
        loadingSpinner = findViewById(R.id.loading_spinner);
        contentContainer = findViewById(R.id.content_container);
        emptyMessageView = findViewById(R.id.tv_empty_message);
        searchButton = findViewById(R.id.search_button);

        // The layout may lack a search button, so both uses are null-guarded; the target is chosen
        // from contentType on each click, and every type except series opens movie search.
        if (searchButton != null) {
            searchButton.setOnClickListener(v -> startActivity(new android.content.Intent(this,
                    contentType == SERIES ? SeriesSearchActivity.class : MovieSearchActivity.class)));
        }

        // Search button is only shown for movies and series
        boolean shouldShowSearch = (contentType == MOVIES || contentType == SERIES);
        if (searchButton != null) {
            searchButton.setVisibility(shouldShowSearch ? View.VISIBLE : View.GONE);
        }

        switch (contentType) {
            case MOVIES:
                titleView.setText(R.string.movies);
                sideMenu.setVisibility(View.VISIBLE);
                loadingSpinner.setVisibility(View.VISIBLE);
                // The spinner is not hidden in this method for movies and series, unlike the
                // fragment-based cases below, and the subscription is kept so onDestroy can
                // dispose it.
                subscription = movieSource.loadMovieCategories().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new ActivityResultConsumer(this, 2),
                                new ErrorHandlerConsumer(this, 2)
                        );
                break;

            case SERIES:
                titleView.setText(R.string.series);
                sideMenu.setVisibility(View.VISIBLE);
                loadingSpinner.setVisibility(View.VISIBLE);
                subscription = seriesSource.loadSeriesCategories().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new ScreenUpdateConsumer(this, 1),
                                new ResponseHandler(this, 4)
                        );
                break;

            case KIDS:
                titleView.setText(R.string.kids);
                sideMenu.setVisibility(View.GONE);
                loadingSpinner.setVisibility(View.VISIBLE);
                // Kids content has no side-menu categories here, so the fragment gets null for
                // both the category id and name.
                CategoryFragment categoryFragment = CategoryFragment.newInstance(CategoryFragment.ContentType.KIDS, null, null);
                showFragment(categoryFragment);
                // The spinner is hidden as soon as the commit is scheduled, not when the fragment
                // has loaded, because commitAllowingStateLoss runs the transaction later.
                loadingSpinner.setVisibility(View.GONE);
                break;

            case RADIO:
                titleView.setText(R.string.radio);
                sideMenu.setVisibility(View.GONE);
                loadingSpinner.setVisibility(View.VISIBLE);
                RadioBrowseFragment radioFragment = new RadioBrowseFragment();
                showFragment(radioFragment);
                loadingSpinner.setVisibility(View.GONE);
                break;

            case FAVORITES:
                titleView.setText(R.string.favorites);
                sideMenu.setVisibility(View.GONE);
                loadingSpinner.setVisibility(View.VISIBLE);

                // Get filtered favorites (respects adult content settings)
                ArrayList<Video> favoriteItems = new ArrayList<>();

                // With hide_content on, each rating is compared for exact equality against
                // Constants.HIDDEN_CONTENT and matching items are dropped; in both branches movies
                // come first, then series.
                if (appRepository.prefs.sharedPreferences.getBoolean("hide_content", false)) {
                    List<String> blockedRatings = Arrays.asList(Constants.HIDDEN_CONTENT);

                    for (Video video : (ArrayList<Video>) appRepository.getFavoriteMovies()) {
                        if (!blockedRatings.contains(video.getContentRating())) {
                            favoriteItems.add(video);
                        }
                    }

                    for (Video video : (ArrayList<Video>) appRepository.getFavoriteSeries()) {
                        if (!blockedRatings.contains(video.getContentRating())) {
                            favoriteItems.add(video);
                        }
                    }
                } else {
                    favoriteItems.addAll(appRepository.getFavoriteMovies());
                    favoriteItems.addAll(appRepository.getFavoriteSeries());
                }

                favoriteItems.size();

                ContentGridFragment gridFragment = new ContentGridFragment();
                showFragment(gridFragment);
                // The items are handed over right after the transaction is scheduled, before it
                // has run and the fragment is attached.
                gridFragment.onItemsLoaded(favoriteItems);

                loadingSpinner.setVisibility(View.GONE);
                break;
        }
    }

    // Shows the fragment in the content container
    public final void showFragment(Fragment fragment) {
        // Committing on a finishing or destroyed activity would fail, so the request is dropped;
        // commitAllowingStateLoss still permits a commit after state is saved, but that change is
        // lost if the activity is restored.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment is in the container and nothing is added to the back
        // stack, so only one content fragment shows at a time.
        transaction.replace(R.id.content_container, fragment, null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Builds one side-menu tab with its category id as the view tag; the tab is not added to any
     * parent here, so the caller must add it to the tab container. Padding and margin are raw
     * pixels, and setTextSize(16) is in sp.
     */
    public final TextView createCategoryTab(String name, String categoryId) {
        TextView textView = new TextView(this);
        textView.setText(name);
        textView.setTag(categoryId);
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
        textView.setTextColor(getResources().getColor(android.R.color.white));
        textView.setTextSize(16);
        textView.setPadding(24, 14, 24, 14);
        textView.setBackgroundResource(R.drawable.side_menu_category_bg);
        // Pressing up from any tab jumps to the search button rather than to the tab above it.
        textView.setNextFocusUpId(R.id.search_button);
        textView.setGravity(android.view.Gravity.CENTER);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(0, 0, 0, 4);
        textView.setLayoutParams(params);

        textView.setOnClickListener(new ContentClickListener(this, textView, categoryId, name, 1));

        textView.setOnFocusChangeListener(new ContentFocusListener(this, textView, categoryId, name));

        textView.setOnKeyListener(new KeyNavListener(this, 0));

        return textView;
    }

    /**
     * Recursively find a VerticalGridView in the view hierarchy
     */
    public final View findVerticalGridView(View view) {
        if (view instanceof VerticalGridView) {
            return view;
        }
        // Searches depth first with children in index order, so the first grid found wins; it
        // returns null when there is no grid, including when the container has no children.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View result = findVerticalGridView(group.getChildAt(i));
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * isMovies selects the movie or series fragment type; the spinner shown and hidden here covers
     * only the scheduling of the transaction.
     */
    public final void selectCategory(TextView categoryTab, String categoryId, String categoryName, boolean isMovies) {
        // Don't crash if activity is being destroyed or finishing
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // Selecting the current category again only reasserts the tab's selected state and skips
        // the fragment swap.
        if (selectedCategory != null && selectedCategory.equals(categoryId)) {
            if (selectedTab != null) {
                selectedTab.setSelected(true);
            }
            return;
        }

        // The old tab is cleared before the new one is stored, so at most one tab is in the
        // selected state.
        if (selectedTab != null) {
            selectedTab.setSelected(false);
        }

        selectedTab = categoryTab;
        selectedTab.setSelected(true);
        selectedCategory = categoryId;

        loadingSpinner.setVisibility(View.VISIBLE);

        CategoryFragment categoryFragment = CategoryFragment.newInstance(
                isMovies ? CategoryFragment.ContentType.MOVIES : CategoryFragment.ContentType.SERIES,
                categoryId,
                categoryName
        );
        showFragment(categoryFragment);

        loadingSpinner.setVisibility(View.GONE);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes this screen, since showFragment never adds to a back stack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        // Move focus from the first grid column back to the side menu
        if (sideMenu != null && sideMenu.getVisibility() == View.VISIBLE && !categoryViews.isEmpty()) {
            View currentFocus = getCurrentFocus();
            // The exit key follows layout direction: left in LTR and right in RTL.
            boolean isRtl = getWindow().getDecorView().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            int exitDirection = isRtl ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;

            if (keyCode == exitDirection && currentFocus != null) {
                boolean focusInContent = false;

                // Focus counts as inside the content when it is the container itself or any
                // ancestor is; the parent walk stops at the first parent that is not a View, which
                // is the view root.
                if (currentFocus == contentContainer) {
                    focusInContent = true;
                } else {
                    View parent = currentFocus.getParent() instanceof View ? (View) currentFocus.getParent() : null;
                    while (parent != null) {
                        if (parent == contentContainer) {
                            focusInContent = true;
                            break;
                        }
                        parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
                    }
                }

                if (focusInContent) {
                    // Only trap if at first column
                    View gridView = findVerticalGridView(contentContainer);
                    if (gridView instanceof VerticalGridView) {
                        VerticalGridView grid = (VerticalGridView) gridView;
                        int selectedPos = grid.getSelectedPosition();
                        // Column is the selected position modulo the column count; with 5 columns,
                        // position 10 gives column 0 and moves focus, position 11 gives column 1
                        // and falls through, and a NO_POSITION of -1 gives -1 and also falls
                        // through.
                        int columns = DeviceLayoutHelper.getColumnCount(this);
                        int column = selectedPos % columns;

                        if (column == 0) {
                            // The selected tab gets focus when there is one; otherwise the first
                            // tab does.
                            if (selectedTab != null) {
                                selectedTab.requestFocus();
                                return true;
                            } else if (!categoryViews.isEmpty()) {
                                categoryViews.get(0).requestFocus();
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
