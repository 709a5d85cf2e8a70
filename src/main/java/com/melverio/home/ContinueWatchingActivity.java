/*
 * Shows a six-column grid of continue-watching items that can be filtered with All, Movies and
 * Series tabs. onCreate wires the views and sets D-pad focus order, mirrored for "ar" and "he". It
 * then starts page 1 of both the movie and the episode requests, which ApiSyncRequest runs on the
 * io scheduler; results arrive on the main thread through consumer classes that receive this
 * activity and the page. The loading overlay stays up until showWhenReady sees both loaded flags
 * set. At that point it sorts allItems and shows the list. selectTab and updateList hand the
 * adapter a copy of whichever backing list the current tab selects.
 */
package com.melverio.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.handlers.AppRepository;

import app.home.ContinueWatchingScrollListener;
import app.home.FocusTextColorListener;
import app.home.ItemClickListener;
import app.home.WatchedEpisodesConsumer;
import app.home.WatchedEpisodesErrorConsumer;
import app.home.WatchedMoviesConsumer;
import app.home.WatchedMoviesErrorConsumer;

import app.home.ContinueItem;
import com.melverio.R;
import com.melverio.data.service.ApiSyncRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ContinueWatchingActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public TextView emptyView;
    public View loadingOverlay;
    public View headerContainer;

    public TextView allTab;
    public TextView moviesTab;
    public TextView seriesTab;

    public ApiSyncRequest apiRequest;
    public ContinueWatchingAdapter adapter;

    /**
     * Backing lists for the three tabs. Because updateList gives the adapter a copy, items added
     * here are not shown until updateList runs again.
     */
    public final ArrayList allItems = new ArrayList<>();
    public final ArrayList episodeItems = new ArrayList<>();
    public final ArrayList movieItems = new ArrayList<>();
    public final HashSet seenIds = new HashSet<>();

    /**
     * 0 = All, 1 = Movies, 2 = Series; any other value is treated as All by both selectTab and
     * updateList.
     */
    public int selectedTab = 0;
    public boolean sortByDate = true;

    /**
     * Loads start at initialPage + 1, so the first page requested is 1.
     */
    public static final int initialPage = 0;

    /**
     * The requested flags make each first-page load start only once. The loaded flags are the pair
     * that showWhenReady waits on.
     */
    public boolean episodesRequested = false;
    public boolean moviesRequested = false;
    public boolean moviesLoaded = false;
    public boolean episodesLoaded = false;
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continue_watching);

        apiRequest = new ApiSyncRequest(this);

        recyclerView = findViewById(R.id.rv_content);
        emptyView = findViewById(R.id.tv_empty);
        loadingOverlay = findViewById(R.id.loading_overlay);
        headerContainer = findViewById(R.id.header_container);

        allTab = findViewById(R.id.tab_all);
        moviesTab = findViewById(R.id.tab_movies);
        seriesTab = findViewById(R.id.tab_series);

        allTab.setOnClickListener(v -> selectTab(0));
        moviesTab.setOnClickListener(v -> selectTab(1));
        seriesTab.setOnClickListener(v -> selectTab(2));

        allTab.setOnFocusChangeListener(new FocusTextColorListener(this, 0, 0));
        moviesTab.setOnFocusChangeListener(new FocusTextColorListener(this, 1, 0));
        seriesTab.setOnFocusChangeListener(new FocusTextColorListener(this, 2, 0));

        // Defaults to left-to-right if the repository lookup throws.
        boolean isRtl = false;
        try {
            String lang = AppRepository.getInstance(this).getLanguage2();
            isRtl = "ar".equals(lang) || "he".equals(lang);
        } catch (Exception ignored) {
        }

        // In RTL the tabs run right to left, so Left moves All → Movies → Series. NO_ID leaves
        // that direction to the framework's default focus search.
        if (isRtl) {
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

        int columns = 6;
        recyclerView.setLayoutManager(new GridLayoutManager(this, columns));

        // The lambda reads the adapter field at click time, after it has been assigned. Each click
        // builds a fresh ItemClickListener for the tapped item and fires it against the
        // RecyclerView.
        adapter = new ContinueWatchingAdapter(this, item -> new ItemClickListener(adapter, item, 0).onClick(recyclerView));
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(
                new ContinueWatchingScrollListener(this)
        );

        // The overlay is hidden only in showWhenReady, once both loads report finished.
        loadingOverlay.setVisibility(View.VISIBLE);

        if (!episodesRequested) {
            episodesRequested = true;
            loadEpisodes(initialPage + 1);
        }

        if (!moviesRequested) {
            moviesRequested = true;
            loadMovies(initialPage + 1);
        }
    }

    /**
     * Resets all three tabs to the unselected look, then highlights the chosen one and refreshes
     * the grid. For example, selectTab(2) highlights seriesTab and shows episodeItems. The
     * selected tab's text is black while it holds focus and white otherwise.
     */
    public final void selectTab(int tab) {
        selectedTab = tab;

        allTab.setBackgroundResource(R.drawable.tab_unselected_background);
        allTab.setTextColor(getResources().getColor(android.R.color.darker_gray));
        moviesTab.setBackgroundResource(R.drawable.tab_unselected_background);
        moviesTab.setTextColor(getResources().getColor(android.R.color.darker_gray));
        seriesTab.setBackgroundResource(R.drawable.tab_unselected_background);
        seriesTab.setTextColor(getResources().getColor(android.R.color.darker_gray));

        TextView selected = selectedTab == 1 ? moviesTab : selectedTab == 2 ? seriesTab : allTab;

        selected.setBackgroundResource(R.drawable.tab_selected_background);
        if (selected.hasFocus())
            selected.setTextColor(getResources().getColor(android.R.color.black));
        else
            selected.setTextColor(getResources().getColor(android.R.color.white));

        updateList();
    }

    /**
     * An empty source swaps the grid for the empty-state text, so the user sees a message instead
     * of a blank grid.
     */
    public final void updateList() {
        List source;
        switch (selectedTab) {
            case 1:
                source = new ArrayList<>(movieItems);
                break;
            case 2:
                source = new ArrayList<>(episodeItems);
                break;
            default:
                source = new ArrayList<>(allItems);
                break;
        }

        adapter.items = source;
        adapter.notifyDataSetChanged();

        if (source.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        source.size();
    }

    // Shows the combined list once both movies and episodes have finished loading.
    public final void showWhenReady() {
        // Whichever load finishes second is the one that gets past this check.
        if (moviesLoaded && episodesLoaded) {
            loadingOverlay.setVisibility(View.GONE);

            // Sorts newest first by comparing b to a. The updatedAt values are compared as
            // strings, not as times.
            allItems.sort((a, b) -> String.valueOf(((ContinueItem) b).updatedAt).compareTo(String.valueOf(((ContinueItem) a).updatedAt)));

            updateList();

            // Posting defers the focus request until after the list change from updateList has
            // been queued.
            if (!allItems.isEmpty())
                allTab.post(() -> allTab.requestFocus());
            allItems.size();
        }
    }

    /**
     * Fetches one page of watched movies. The same page number is given to both the success
     * consumer and the error consumer.
     */
    public final void loadMovies(int page) {
        Disposable disposable = apiRequest.getRecentlyWatchedMovies(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WatchedMoviesConsumer(this, page),
                        new WatchedMoviesErrorConsumer(this, page));
        disposables.add(disposable);
    }

    /**
     * Fetches one page of watched episodes, following the same pattern as loadMovies.
     */
    public final void loadEpisodes(int page) {
        Disposable disposable = apiRequest.getRecentlyWatchedEpisodes(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WatchedEpisodesConsumer(this, page),
                        new WatchedEpisodesErrorConsumer(this, page));
        disposables.add(disposable);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Disposes pending requests so their consumers do not touch this activity's views after it
        // is destroyed.
        disposables.clear();
    }
}
