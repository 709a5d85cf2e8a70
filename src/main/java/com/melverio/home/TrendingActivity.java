/*
 * Shows trending titles in a six-column grid with three tabs, all, movies and series, that filter
 * the loaded list without fetching it again. onCreate finds the views and wires tab clicks and
 * focus. It sets D-pad neighbours between the tabs, mirrored for Arabic or Hebrew, builds the
 * adapter and then calls loadTrending. The fetch runs on the io scheduler and delivers on the main
 * thread, where it replaces items and calls applyFilter. selectTab also ends in applyFilter, so
 * both paths share the full items list and the filterType field. The subscription is held in a
 * CompositeDisposable that onDestroy clears.
 */
package com.melverio.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melverio.R;
import com.melverio.data.service.ApiSyncRequest;
import com.melverio.model.TrendingItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import app.home.FocusTextColorListener;
import app.home.ItemClickListener;
import app.home.TrendingScrollListener;

import app.handlers.AppRepository;

/**
 * TV-optimized Trending Activity.
 * Uses GridLayoutManager with 6 columns for TV-friendly layout.
 * All items are focusable for D-pad navigation.
 */
public class TrendingActivity extends AppCompatActivity {

    /**
     * The three filter values are stored in filterType and are also handed to
     * FocusTextColorListener for each tab.
     */
    public static final int FILTER_ALL = 0;
    private static final int FILTER_MOVIES = 1;
    private static final int FILTER_SERIES = 2;
    /**
     * Cleared on the first non-empty result, so focus is moved into the grid only once.
     */
    public boolean firstLoad = true;

    public RecyclerView trendingGrid;
    public TextView emptyText;
    public View loadingOverlay;
    public View headerContainer;
    public TextView allTab;
    public TextView moviesTab;
    public TextView seriesTab;

    public TrendingAdapter adapter;
    public ApiSyncRequest syncRequest;
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Holds the full, unfiltered fetch result; applyFilter never changes it, and under FILTER_ALL
     * the adapter holds this same list object.
     */
    public java.util.ArrayList<TrendingItem> items = new java.util.ArrayList<>();
    /**
     * Read by applyFilter; selectTab stores any int here, and values other than 1 or 2 behave as
     * FILTER_ALL.
     */
    public int filterType = FILTER_ALL;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trending);

        syncRequest = new ApiSyncRequest(this);
        trendingGrid = findViewById(R.id.rv_trending);
        emptyText = findViewById(R.id.tv_empty);
        loadingOverlay = findViewById(R.id.loading_overlay);
        headerContainer = findViewById(R.id.header_container);
        allTab = findViewById(R.id.tab_all);
        moviesTab = findViewById(R.id.tab_movies);
        seriesTab = findViewById(R.id.tab_series);

        // Tab Click Listeners
        allTab.setOnClickListener(v -> selectTab(FILTER_ALL));
        moviesTab.setOnClickListener(v -> selectTab(FILTER_MOVIES));
        seriesTab.setOnClickListener(v -> selectTab(FILTER_SERIES));

        // Tab Focus Listeners
        allTab.setOnFocusChangeListener(new FocusTextColorListener(this, FILTER_ALL, 1));
        moviesTab.setOnFocusChangeListener(new FocusTextColorListener(this, FILTER_MOVIES, 1));
        seriesTab.setOnFocusChangeListener(new FocusTextColorListener(this, FILTER_SERIES, 1));

        // RTL Check & Setup Navigation
        boolean isRTL = false;
        // Any exception from the language lookup leaves isRTL false, so the tabs fall back to
        // left-to-right order.
        try {
            String lang = AppRepository.getInstance(this).getLanguage2();
            isRTL = "ar".equals(lang) || "he".equals(lang);
        } catch (Exception e) {
            // Default to LTR
        }

        // In right-to-left order, pressing left moves All to Movies to Series and pressing right
        // goes back; NO_ID at each end sets no override, so the default focus search decides.
        if (isRTL) {
            allTab.setNextFocusLeftId(R.id.tab_movies);
            allTab.setNextFocusRightId(View.NO_ID);
            moviesTab.setNextFocusLeftId(R.id.tab_series);
            moviesTab.setNextFocusRightId(R.id.tab_all);
            seriesTab.setNextFocusLeftId(View.NO_ID);
            seriesTab.setNextFocusRightId(R.id.tab_movies);
        } else {
            allTab.setNextFocusLeftId(View.NO_ID);
            allTab.setNextFocusRightId(R.id.tab_movies);
            moviesTab.setNextFocusLeftId(R.id.tab_all);
            moviesTab.setNextFocusRightId(R.id.tab_series);
            seriesTab.setNextFocusLeftId(R.id.tab_movies);
            seriesTab.setNextFocusRightId(View.NO_ID);
        }

        // TV-optimized grid layout with 6 columns
        GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
        // Six columns means position 0 starts the first row and position 6 starts the second.
        trendingGrid.setLayoutManager(layoutManager);

        // Attach adapter
        // A click opens the movie or series detail screen (ItemClickListener, trending branch).
        adapter = new TrendingAdapter(this, (item) -> new ItemClickListener(adapter, item, 1).onClick(trendingGrid));
        // The click lambda reads the adapter field only when an item is clicked, by which time the
        // assignment above has completed.
        trendingGrid.setAdapter(adapter);
        trendingGrid.addOnScrollListener(new TrendingScrollListener(this));

        // Runs last so the adapter, tabs and scroll listener exist before any result arrives.
        loadTrending();
    }

    // Loads the trending items in the background and shows them in the grid.
    private void loadTrending() {
        // The overlay stays up until either the success or the error callback hides it.
        loadingOverlay.setVisibility(View.VISIBLE);

        // subscribeOn moves the request off the main thread, and observeOn brings both callbacks
        // back to it, since they touch views.
        Disposable disposable = syncRequest.getTrending()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        trendingItems -> {
                            // Copies the result into a new list so later filtering and the adapter
                            // do not share the list the request returned.
                            items = new ArrayList<>(trendingItems);
                            applyFilter(); // This updates adapter & visibility

                            loadingOverlay.setVisibility(View.GONE);

                            // A first non-empty result moves focus to position 0; an empty result
                            // focuses the All tab so the D-pad still has a target.
                            if (firstLoad && items != null && !items.isEmpty()) {
                                firstLoad = false;
                                // Posting waits until the grid has laid out the data that
                                // applyFilter just set, so position 0 can have a view.
                                trendingGrid.post(() -> {
                                    RecyclerView.LayoutManager lm = trendingGrid.getLayoutManager();
                                    android.view.View v = (lm != null) ? lm.findViewByPosition(0) : null;
                                    if (v != null) {
                                        v.requestFocus();
                                    } else {
                                        // If position 0 has no view yet, the grid scrolls there
                                        // and tries again after 200 ms, this time through its view
                                        // holder, and focuses the grid itself if that fails too.
                                        trendingGrid.smoothScrollToPosition(0);

                                        // Wait after scroll
                                        trendingGrid.postDelayed(() -> {
                                            try {
                                                RecyclerView.ViewHolder vh = trendingGrid
                                                        .findViewHolderForAdapterPosition(0);
                                                if (vh != null && vh.itemView != null) {
                                                    vh.itemView.requestFocus();
                                                } else {
                                                    trendingGrid.requestFocus();
                                                }
                                            } catch (Exception e) {
                                                trendingGrid.requestFocus();
                                            }
                                        }, 200);
                                    }
                                });
                            } else if (items == null || items.isEmpty()) {
                                // With nothing in the grid, the All tab is the only sensible place
                                // for D-pad focus.
                                allTab.requestFocus();
                            }
                        },
                        throwable -> {
                            // On failure the overlay is hidden and the empty text shows the
                            // network error; items and the grid stay as they were.
                            loadingOverlay.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);
                            emptyText.setText(R.string.network_error);
                        });

        // Registering the subscription lets onDestroy cancel it.
        disposables.add(disposable);
    }

    /**
     * Builds the list for the current filterType. For example, items of [movie, series, movie]
     * give 2 under FILTER_MOVIES, 1 under FILTER_SERIES and all 3 under FILTER_ALL; an item that
     * is neither movie nor series appears only under FILTER_ALL.
     */
    public final void applyFilter() {
        java.util.ArrayList<TrendingItem> filteredList;
        switch (filterType) {
            case FILTER_MOVIES:
                filteredList = new java.util.ArrayList<>();
                for (TrendingItem item : items) {
                    if (item.isMovie())
                        filteredList.add(item);
                }
                break;
            case FILTER_SERIES:
                filteredList = new java.util.ArrayList<>();
                for (TrendingItem item : items) {
                    if (item.isSeries())
                        filteredList.add(item);
                }
                break;
            case FILTER_ALL:
            default:
                filteredList = items;
                break;
        }

        // For movies or series the adapter receives a fresh list; for all it shares items itself.
        adapter.items = filteredList != null ? filteredList : new ArrayList<>();
        // Rebinds every cell, because the filtered list can differ from the previous one at any
        // position.
        adapter.notifyDataSetChanged();

        // An empty result hides the grid and shows emptyText with whatever text it last held.
        if (filteredList.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            trendingGrid.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            trendingGrid.setVisibility(View.VISIBLE);
        }
        filteredList.size();
    }

    /**
     * Every tab is first reset to the unselected look, so exactly one tab ends up highlighted; an
     * unknown type highlights All, matching how applyFilter treats it.
     */
    public final void selectTab(int type) {
        filterType = type;

        // Reset all tabs
        allTab.setBackgroundResource(R.drawable.tab_unselected_background);
        allTab.setTextColor(getResources().getColor(android.R.color.darker_gray));
        moviesTab.setBackgroundResource(R.drawable.tab_unselected_background);
        moviesTab.setTextColor(getResources().getColor(android.R.color.darker_gray));
        seriesTab.setBackgroundResource(R.drawable.tab_unselected_background);
        seriesTab.setTextColor(getResources().getColor(android.R.color.darker_gray));

        // Highlight selected tab
        TextView selectedTab;
        switch (type) {
            case FILTER_MOVIES:
                selectedTab = moviesTab;
                break;
            case FILTER_SERIES:
                selectedTab = seriesTab;
                break;
            case FILTER_ALL:
            default:
                selectedTab = allTab;
                break;
        }
        selectedTab.setBackgroundResource(R.drawable.tab_selected_background);
        // Focused selected tab should be black for contrast
        if (selectedTab.hasFocus()) {
            selectedTab.setTextColor(getResources().getColor(android.R.color.black));
        } else {
            selectedTab.setTextColor(getResources().getColor(android.R.color.white));
        }

        // The filter is applied after the tab styling, so one call updates both the tabs and the
        // grid.
        applyFilter();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clearing disposes the pending fetch, so its callbacks never touch views of a destroyed
        // activity.
        disposables.clear();
    }
}
