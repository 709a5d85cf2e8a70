package com.melverio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.handlers.AppRepository;
import app.handlers.ContentClickListener;
import app.handlers.ContentFocusListener;
import app.handlers.GridLayoutRunnable;
import app.home.LeanbackHomeFragment;
import app.ui.ThemeHelper;

import android.support.v4.media.g_2;
import android.support.v4.media.h_2;

import app.layout.DeviceLayoutHelper;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;


/**
 * Utility class for managing category tabs and their interactions.
 * This class encapsulates all the logic for creating, managing, and navigating between category tabs.
 */
public final class CategoryTabs {
    /**
     * Builds the category tab row and swaps the content fragment for the chosen category. The
     * activity and container are held for the object's lifetime.
     */
    public final FragmentActivity activity;
    public final LinearLayout tabContainer;
    public final ArrayList<TextView> tabViews;
    public final HashMap<String, Fragment> fragmentCache;
    public final AppRepository movieRepository;
    public final AppRepository seriesRepository;

    /**
     * May stay null; showCategory checks it before use.
     */
    public LeanbackHomeFragment loader;

    public Disposable disposable;

    /**
     * Must be set before showCategory runs, since the cache key calls category.name().
     */
    public CategoryFragment.ContentType category;
    public TextView selectedTab;
    /**
     * Constructor for CategoryTabs
     *
     * @param activity The FragmentActivity
     * @param tabContainer The LinearLayout containing the tabs
     */
    public CategoryTabs(FragmentActivity activity, LinearLayout tabContainer) {
        this.activity = activity;
        this.tabContainer = tabContainer;
        this.tabViews = new ArrayList<>();
        this.fragmentCache = new HashMap<>();
        this.movieRepository = AppRepository.getInstance(activity);
        this.seriesRepository = AppRepository.getInstance(activity);

        AppRepository.getInstance(activity);
    }

    /**
     * Rebuilds the "All", "Recently Added", "Recently Viewed", "Favorites" tabs after an error
     * and shows the "All" category.
     */
    public static void rebuildTabs(CategoryTabs tabs, Throwable error) {
        tabs.getClass();

        error.getMessage();

        if (tabs.category == CategoryFragment.ContentType.MOVIES) {
            // Recreate tabs for this fragment type
            tabs.removeTabs();

            // Add all/recently added/recently viewed/favorites tabs
            tabs.addTab("all", tabs.activity.getString(R.string.all), true);
            tabs.addTab("recently_added", tabs.activity.getString(R.string.recently_added), false);
            tabs.addTab("recently_viewed", tabs.activity.getString(R.string.recently_viewed), false);
            tabs.addTab("favorites", tabs.activity.getString(R.string.favorites), false);


            // Only has an effect in RTL layouts.
            tabs.scrollToSelected();
            tabs.showCategory("all", tabs.activity.getString(R.string.all));
        } else {

            // For other fragment types, just recreate all tabs
            tabs.removeTabs();

            // Add all/recently added/recently viewed/favorites tabs
            tabs.addTab("all", tabs.activity.getString(R.string.all), true);
            tabs.addTab("recently_added", tabs.activity.getString(R.string.recently_added), false);
            tabs.addTab("recently_viewed", tabs.activity.getString(R.string.recently_viewed), false);
            tabs.addTab("favorites", tabs.activity.getString(R.string.favorites), false);


            tabs.scrollToSelected();
            tabs.showCategory("all", tabs.activity.getString(R.string.all));
        }
    }
    /**
     * Adds a tab to the tab container
     * 
     * @param categoryId The category ID
     * @param categoryName The category name
     * @param isSelected Whether this tab should be initially selected
     */
    public final void addTab(String categoryId, String categoryName, boolean isSelected) {
        LayoutInflater inflater = LayoutInflater.from(activity);

        // Inflate the appropriate tab button layout based on TV detection
        int layoutId = DeviceLayoutHelper.isTvDevice(activity)
                ? R.layout.category_tab_button 
                : R.layout.category_tab_button_tablet;
        // Not attached on inflate so the container's layout params are used; the tab is added
        // explicitly below.
        TextView tab = (TextView) inflater.inflate(layoutId, tabContainer, false);

        // A unique id is required because the focus links refer to tabs by id.
        tab.setId(View.generateViewId());
        tab.setText(categoryName);
        tab.setTag(categoryId); // Store the category ID for reference

        // Set the selected state
        tab.setSelected(isSelected);
        if (isSelected) {
            selectedTab = tab;
        }

        // Make tab focusable and handle clicks
        tab.setFocusable(true);
        tab.setClickable(true);
        tab.setOnClickListener(new ContentClickListener(this, tab, categoryId, categoryName, 0));
        tab.setOnFocusChangeListener(new ContentFocusListener(this, categoryName, tab, categoryId));

        tabContainer.addView(tab);
        tabViews.add(tab);

        // Apply unified theme styling
        ThemeHelper.styleCategoryButton(activity, tab);
    }

    /**
     * Removes all tabs from the tab container
     */
    public final void removeTabs() {
        // fragmentCache is left intact, so fragments survive a rebuild of the tabs.
        tabContainer.removeAllViews();
        tabViews.clear();
        selectedTab = null;
    }

    /**
     * Scrolls the appropriate tab into view
     */
    public final void scrollToSelected() {
        // Posted so the scroll happens after the new tabs have been laid out. An LTR row already
        // starts at the left, so nothing is done in that case.
        HorizontalScrollView scrollView = activity.findViewById(R.id.category_scroll_view);
        if (scrollView != null && isRightToLeft()) {
            scrollView.post(() -> {
                // For RTL, scroll to the right (selected tab should be on the right)
                scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            });
        }
    }

    /**
     * Focuses the selected tab
     */
    public final void focusSelectedTab() {
        tabViews.size();

        // Falls back to the first tab. With no tabs at all, nothing is focused.
        if (selectedTab != null) {
            h_2.f(selectedTab.getText());
            selectedTab.requestFocus();
        } else if (!tabViews.isEmpty()) {
            // Fallback to first tab if no selected tab found
            TextView firstTab = tabViews.get(0);

            h_2.f(firstTab.getText());
            firstTab.requestFocus();
        }
    }

    /**
     * Shows a category
     * 
     * @param categoryId The category ID
     * @param categoryName The category name
     */
    public final void showCategory(String categoryId, String categoryName) {
        g_2.p(category);

        if (loader != null) {
            loader.resetBackground();
        }
        // Hide home fullscreen and show content grid
        View homeContainer = activity.findViewById(R.id.home_fullscreen_container);
        View contentContainer = activity.findViewById(R.id.content_grid_container);

        if (homeContainer != null) {
            // Missing containers are skipped, not treated as errors.
            homeContainer.setVisibility(View.GONE);
        }
        if (contentContainer != null) {
            contentContainer.setVisibility(View.VISIBLE);
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        String cacheKey = category.name() + "_" + categoryId;

        Fragment fragment = fragmentCache.get(cacheKey);
        CategoryFragment categoryFragment;

        if (fragment == null || !(fragment instanceof CategoryFragment)) {
            // If no cached fragment, build a new one
            categoryFragment = CategoryFragment.newInstance(category, categoryId, categoryName);
            fragmentCache.put(cacheKey, categoryFragment);
        } else {
            // If fragment is cached, refresh its state if needed
            categoryFragment = (CategoryFragment) fragment;
            categoryFragment.toString();

            if (!categoryFragment.isAdded() || categoryFragment.isHidden()) {
                // Do nothing
            } else {

                if (categoryFragment.rowAdapter != null) {
                    categoryFragment.rowAdapter.size();
                }
                categoryFragment.hideLoading();

                if (categoryFragment.rowAdapter != null && categoryFragment.rowAdapter.size() > 0) {
                    if (categoryFragment.getView() != null) {
                        categoryFragment.getView().post(new GridLayoutRunnable(categoryFragment, 1));
                    }
                }
            }
        }

        // Show the appropriate fragment (assuming contentContainer id in activity)
        Fragment currentVisibleFragment = fragmentManager.findFragmentById(R.id.content_grid_container);

        // Remove current fragment if it's different from the target, committing immediately
        if (currentVisibleFragment != null && currentVisibleFragment != categoryFragment) {
            androidx.fragment.app.FragmentTransaction hideTransaction = fragmentManager.beginTransaction();
            hideTransaction.remove(currentVisibleFragment);
            hideTransaction.commitNow();
        }

        // Show or add the target fragment
        if (currentVisibleFragment != categoryFragment) {
            androidx.fragment.app.FragmentTransaction showTransaction = fragmentManager.beginTransaction();
            showTransaction.replace(R.id.content_grid_container, categoryFragment, null);
            showTransaction.commit();
        }
    }

    /**
     * Updates focus links between tabs
     */
    public final void updateTabFocusLinks() {
        tabViews.size();

        boolean isRTL = isRightToLeft();


        for (int i = 0; i < tabViews.size(); i++) {
            TextView currentTab = tabViews.get(i);

            // Link to previous/next tabs based on RTL/LTR
            if (isRTL) {
                if (i > 0) {
                    TextView prevTab = tabViews.get(i - 1);
                    currentTab.setNextFocusRightId(prevTab.getId());

                    prevTab.getId();
                }
                if (i < tabViews.size() - 1) {
                    TextView nextTab = tabViews.get(i + 1);
                    currentTab.setNextFocusLeftId(nextTab.getId());

                    nextTab.getId();
                }
            } else {
                if (i > 0) {
                    TextView prevTab = tabViews.get(i - 1);
                    currentTab.setNextFocusLeftId(prevTab.getId());

                    prevTab.getId();
                }
                if (i < tabViews.size() - 1) {
                    TextView nextTab = tabViews.get(i + 1);
                    currentTab.setNextFocusRightId(nextTab.getId());

                    nextTab.getId();
                }
            }

            h_2.f(currentTab.getText());
            currentTab.getId(); 
            currentTab.isFocusable(); 
        }
    }

    /**
     * Sets the next focus ID on the outer edge of the tab row
     * 
     * @param focusId The ID to set as next focus
     */
    public final void setTabsNextFocusRight(int focusId) {
        if (!tabViews.isEmpty()) {
            boolean isRTL = isRightToLeft();
            int tabIndex = 0; // First tab sits on the outer edge in both RTL and LTR
            TextView appropriateTab = tabViews.get(tabIndex);

            if (isRTL) {
                appropriateTab.setNextFocusRightId(focusId);
            } else {
                appropriateTab.setNextFocusLeftId(focusId);
            }
        }
    }

    /**
     * Sets the next focus up ID for all tabs
     * 
     * @param focusId The ID to set as next focus up
     */
    public final void setTabsNextFocusUp(int focusId) {
        for (TextView tab : tabViews) {
            tab.setNextFocusUpId(focusId);
        }
    }

    /**
     * Ensures focus can move to/from tabs
     * 
     * @param mainFragmentId The ID of the MainFragment container
     */
    public final void linkFocusToTabs(int mainFragmentId) {
        View mainFragment = activity.findViewById(mainFragmentId);
        if (mainFragment != null) {
            boolean isRTL = isRightToLeft();

            // In RTL mode, reverse the focus navigation
            if (mainFragmentId == R.id.home_tab) {
                int target = R.id.home_fullscreen_container;
                if (isRTL) {
                    mainFragment.setNextFocusLeftId(target);
                } else {
                    mainFragment.setNextFocusRightId(target);
                }
            } else {
                int target = R.id.content_grid_container;
                if (isRTL) {
                    mainFragment.setNextFocusLeftId(target);
                } else {
                    mainFragment.setNextFocusRightId(target);
                }
            }

        }
    }

    /**
     * Check if the current layout direction is RTL (Right-to-Left)
     */
    public final boolean isRightToLeft() {
        return activity.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
