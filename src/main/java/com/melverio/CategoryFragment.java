package com.melverio;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.x_2;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.f_2;
import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.a_2;
import androidx.leanback.widget.v0_2;

import app.handlers.ActionConsumer;
import handlers.ApiClient;
import app.handlers.ChannelListCallback;
import app.handlers.ChannelListConsumer;
import app.handlers.ContentLoadConsumer;
import handlers.ErrorActionConsumer;
import app.handlers.ErrorForwardConsumer;
import app.handlers.FailureLogConsumer;
import app.handlers.GridLayoutRunnable;
import app.handlers.ImageFadeTask;
import app.handlers.LayoutRunnable;
import app.handlers.ListRefreshConsumer;
import app.handlers.ListResultConsumer;
import app.handlers.LoadErrorConsumer;
import app.handlers.MainErrorConsumer;
import app.handlers.MixedResponseConsumer;
import handlers.ResponseActionConsumer;
import app.handlers.RunnableTask;
import app.handlers.TaggedCardPresenter;
import app.handlers.TaggedMoviePresenter;
import app.handlers.WatchListMapper;

import api.ApiProvider;
import app.series.SeriesCardPresenter;
import app.home.BannerPresenter;
import layout.DeviceLayoutHelper;
import app.ui.ThemeHelper;
import util.InstallCallback;

import com.melverio.data.service.ApiSyncRequest;
import com.melverio.home.TagsActivity;
import com.melverio.model.Banner;
import com.melverio.model.Movie;
import com.melverio.model.Series;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import presenter.FilterSettings;
import repository.ContentListMapper;
import repository.KidsHandler;
import repository.MovieRepository;
import repository.SeriesRepository;
import repository.SubscribeActionConsumer;

/**
 * Reusable fragment for displaying content in a grid layout.
 * This single fragment handles Movies, Series, Kids and Home categories by checking ContentType.
 *
 * Pagination:
 * - Loads pages of 20 items from MovieRepository/SeriesRepository/KidsHandler
 * - Stops after two consecutive empty pages
 */
public class CategoryFragment extends f_2 {

    /**
     * Selects the presenter, loader and column rule in H. A null contentType matches no branch, so
     * rowAdapter stays null; P, T and updateEmptyState check for that.
     */
    public enum ContentType {
        MOVIES,
        SERIES,
        KIDS,
        HOME
    }

    public ContentType contentType;
    public String categoryId; // Category ID for filtering (optional)
    public String categoryName;
    /**
     * -1 means nothing pending. P posts navigation only when the value is below rowAdapter.b(),
     * then resets it to -1.
     */
    public int pendingPosition = -1;
    public int tagId = 0; // Tag ID (0 = normal category, not a tag)

    // Pagination state
    public int nextPage = 1; // Next page to load (1-based)
    public boolean isLoading = false; // Flag to prevent multiple simultaneous loads
    public boolean hasMorePages = true; // Flag to indicate if there are more pages
    public int emptyPageCount = 0; // Counter for consecutive empty pages to prevent infinite loops

    // Repositories
    public MovieRepository movieRepository;
    public SeriesRepository seriesRepository;
    public KidsHandler kidsRepository;

    /**
     * Holds only the latest request, since each load call overwrites it. S disposes whichever one
     * is current.
     */
    public Disposable pendingRequest; // To cancel requests on destroy

    public a_2 rowAdapter;
    public x_2 parentalControl;
    public android.view.View loadingSpinner; // Loading spinner
    public android.view.ViewGroup contentContainer;

    /**
     * Static, so the GIF overlay plays once per process across all CategoryFragment instances, not
     * once per fragment.
     */
    public static boolean ramadanGifShown = false;


    /**
     * The keys written here must match those read in H. tag_id is not written, so fragments from
     * this factory get tagId 0 and use the non-tag loaders.
     */
    public static CategoryFragment newInstance(ContentType type, String categoryId, String categoryName) {
        android.support.v4.media.h_2.g(type);

        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putSerializable("content_type", type);
        args.putString("category_id", categoryId);
        args.putString("category_name", categoryName);
        fragment.g0(args);
        fragment.toString();

        return fragment;
    }

    @Override
    public final void H(Bundle sis) {
        super.H(sis);
        int columnCount;

        Bundle arguments = g;
        if (arguments != null) {
            contentType = (ContentType) arguments.getSerializable("content_type");
            categoryId = arguments.getString("category_id");
            categoryName = arguments.getString("category_name");
            tagId = arguments.getInt("tag_id", 0); // Default to 0 if not provided
        }
        FragmentActivity q = q();

        // Initialize repositories
        movieRepository = new MovieRepository(q);
        q = q();
        seriesRepository = new SeriesRepository(q);
        q = q();
        kidsRepository = new KidsHandler(q);
        q = q();
        parentalControl = new x_2(q);
        FilterSettings filterSettings = new FilterSettings();
        // Kids/Home use their own column count (3 without an activity)
        ContentType contentType = this.contentType;
        // Other types, including a null contentType, use getColumnCount, which falls back to 6.
        columnCount = contentType != ContentType.KIDS && contentType != ContentType.HOME ? getColumnCount()
                : q() != null ? DeviceLayoutHelper.getKidsColumnCount(q()) : 3;
        filterSettings.setColumnCount(columnCount);
        android.support.v4.media.g_2.p(this.contentType);
        DeviceLayoutHelper.getScreenColumnCount(q());
        n0(filterSettings);
        boolean isTablet;

        if (this.contentType == ContentType.MOVIES) {
            q = q();
            isTablet = InstallCallback.isTablet(q());
            TaggedMoviePresenter presenter = new TaggedMoviePresenter(isTablet);
            rowAdapter = new a_2(presenter);

            o0(new com.google.android.exoplayer2.ext.flac.b_2(this, 4));
        } else if (this.contentType == ContentType.SERIES) {
            q = q();
            isTablet = InstallCallback.isTablet(q());
            SeriesCardPresenter presenter = new TaggedCardPresenter(isTablet);
            // Enable special frame for Ramadan category
            presenter.specialFrame = null != categoryName && (categoryName.toLowerCase().contains("ramadan") || categoryName.contains("رمضان"));
            rowAdapter = new a_2(presenter);

            o0(new com.google.android.exoplayer2.analytics.a_2(this));
        } else if (this.contentType == ContentType.KIDS) {
            q = q();
            isTablet = InstallCallback.isTablet(q());
            com.melverio.kids.KidsSlidePresenter presenter = new com.melverio.kids.KidsSlidePresenter(isTablet);
            rowAdapter = new a_2(presenter);

            o0(new com.google.android.exoplayer2.ext.av1.a_2(this));
        } else if (this.contentType == ContentType.HOME) {
            q = q();
            isTablet = InstallCallback.isTablet(q());
            BannerPresenter presenter = new BannerPresenter(isTablet);
            rowAdapter = new a_2(presenter);

            o0(new com.google.android.exoplayer2.ext.opus.a_2(this, 2));
        }
        // Hand the adapter to the grid and restore the selection
        a_2 ar = rowAdapter;
        r0 = ar;
        v0_2.b_2 holder = this.t0;
        if (holder != null) {
            s0.c(holder, ar);
            // A w0 of -1 means there is no saved selection, so none is re-applied.
            if (this.w0 != -1) {
                this.t0.c.setSelectedPosition(this.w0);
            }
        }
    }

    @Override
    public final void P() {
        super.P();
        android.support.v4.media.g_2.p(contentType);
        toString();

        if (q() != null) {
            ImageView backgroundImage = q().findViewById(R.id.category_special_background);
            if (backgroundImage != null) {
                // Check if this is Ramadan category (only for series)
                boolean isRamadanCategory = false;
                if (this.contentType == ContentType.SERIES && this.categoryName != null) {
                    String categoryNameLower = this.categoryName.toLowerCase();
                    isRamadanCategory = categoryNameLower.contains("ramadan") || this.categoryName.contains("رمضان");
                }

                if (isRamadanCategory) {
                    // Show background only for Ramadan category in series
                    backgroundImage.setImageResource(R.drawable.ramadan);
                    backgroundImage.setVisibility(android.view.View.VISIBLE);

                    // Show GIF overlay for Ramadan category (first load only)
                    if (q() != null && !ramadanGifShown) {
                        ImageView gifOverlay = q().findViewById(R.id.ramadan_gif_overlay);
                        if (gifOverlay != null) {
                            // Set before the GIF starts, so a later P call in the same process
                            // never restarts it, even from another instance.
                            ramadanGifShown = true;
                            FragmentActivity context = q();

                            // Load GIF with Glide
                            com.bumptech.glide.c_2.e(context).c(context).o().h(R.drawable.ramadan_gif).e(gifOverlay);

                            // Show GIF overlay
                            gifOverlay.setAlpha(1f);
                            gifOverlay.setVisibility(android.view.View.VISIBLE);

                            // Fade out after 3 seconds
                            gifOverlay.postDelayed(new ImageFadeTask(this, gifOverlay, 0), 3000);
                        }
                    }
                } else {
                    // Hide background and clear image for other categories
                    backgroundImage.setVisibility(8);
                    backgroundImage.setImageDrawable(null);

                    // Also hide GIF overlay for other categories
                    ImageView gifOverlay = q().findViewById(R.id.ramadan_gif_overlay);
                    if (gifOverlay != null) {
                        gifOverlay.animate().cancel(); // Cancel any ongoing animations
                        gifOverlay.setVisibility(8);
                        gifOverlay.setAlpha(0f);
                        // Clear the Glide request on the overlay
                        FragmentActivity context = q();
                        com.bumptech.glide.c_2.e(context).c(context).p(new com.bumptech.glide.h_2.c_2(gifOverlay));
                    }
                }
            }
        }
        // If content is already loaded, hide loading spinner
        if (rowAdapter != null && rowAdapter.b() > 0) {
            rowAdapter.b();
            hideLoading();
            F.post(new GridLayoutRunnable(this, 0));
        }
        // If pending position, try to navigate
        if (pendingPosition >= 0 && rowAdapter != null && pendingPosition < rowAdapter.b()) {
            F.post(new RunnableTask(this, 0));
            pendingPosition = -1; // Clear pending position
        }
    }

    @Override
    public final void S() {
        D = true;
        hideLoading();

        // Hide background image
        if(q() != null) {
            ImageView backgroundImage = q().findViewById(R.id.category_special_background);
            if (backgroundImage != null) {
                backgroundImage.setVisibility(8);
                backgroundImage.setImageDrawable(null);
            }
        }

        // Disposing stops RxJava from delivering results to consumers bound to this fragment after
        // its view is gone.
        if (pendingRequest != null) {
            pendingRequest.dispose();
        }
    }
    
    public android.widget.TextView contentEmptyStateText;

    @Override
    public final void T(View v, Bundle sis) {
        super.T(v, sis);
        View r = v;

        // Create empty state text view as overlay (covers entire fragment area)
        // Try to find existing empty state text first
        contentEmptyStateText = v.findViewById(R.id.content_empty_state_text);
        // Reuses a view with this id if one exists, so recreating the view does not stack a second
        // overlay.
        if (contentEmptyStateText == null) {
            // Create if it doesn't exist
            contentEmptyStateText = new android.widget.TextView(q());
            contentEmptyStateText.setId(R.id.content_empty_state_text);
            
            // Set layout params to cover the entire view (MATCH_PARENT)
            android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            contentEmptyStateText.setLayoutParams(params);
            
            // Center the text
            contentEmptyStateText.setGravity(android.view.Gravity.CENTER);
            // This size is replaced below by the sp size chosen per device type.
            contentEmptyStateText.setTextSize(18);
            contentEmptyStateText.setPadding(40, 40, 40, 40);
            contentEmptyStateText.setVisibility(8); // Initially hidden
            
            // Set text size based on device type
            if (!InstallCallback.isTablet(q())) {
                contentEmptyStateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            } else {
                contentEmptyStateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
            
            // Add to view (overlay on top)
            if (v instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) v).addView(contentEmptyStateText);
                contentEmptyStateText.bringToFront(); // Ensure it's on top
            }
        }
        
        if (contentEmptyStateText != null && q() != null) {
            // Set text color using ThemeHelper for consistency
            int themeColor = ThemeHelper.getThemeColor(q());
            contentEmptyStateText.setTextColor(themeColor);
        }
        
        // Find loading spinner from activity
        if (q() != null) {
            loadingSpinner = q().findViewById(R.id.content_loading_spinner);
        }

        // Start loading content when fragment view is created (we're on main thread)
        if (rowAdapter != null && rowAdapter.b() == 0) {
            // Only load if adapter is empty (not already loaded)
            nextPage = 1;
            hasMorePages = true;
            isLoading = true; // Set loading flag immediately
            emptyPageCount = 0;

            // Reset loaded IDs sets for Favorites/Recently Viewed (prevent duplicates)
            loadedMovieIds.clear();
            loadedSeriesIds.clear();

            android.support.v4.media.g_2.p(contentType);

            // Show loading spinner
            if (loadingSpinner != null) {
                loadingSpinner.setVisibility(android.view.View.VISIBLE);
            }

            // If this is a tag fragment, load tag content using ApiSyncRequest
            if (tagId > 0) {
                // Tag loading covers only MOVIES and SERIES. Tag content is fetched in one request
                // with no page number.
                ContentType contentType2 = this.contentType;
                if (contentType2 == ContentType.MOVIES) {
                    pendingRequest = new ApiSyncRequest(q()).getMoviesByTag(tagId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    new ContentLoadConsumer(this, 1),
                                    new LoadErrorConsumer(this, 1)
                            );
                } else if (contentType2 == ContentType.SERIES) {
                    pendingRequest = new ApiSyncRequest(q()).getSeriesByTag(tagId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    new ContentLoadConsumer(this, 3),
                                    new LoadErrorConsumer(this, 3)
                            );
                }
            } else if (contentType == ContentType.MOVIES) {
                // The paged loaders start from nextPage, which was just reset to 1.
                loadMovies(nextPage, true);
            } else if (contentType == ContentType.SERIES) {
                loadSeries(nextPage, true);
            } else if (contentType == ContentType.KIDS) {
                loadKidsContent(nextPage, true);
            } else if (contentType == ContentType.HOME) {
                loadHomePage(true);
            }
        } else if (rowAdapter != null && rowAdapter.b() > 0) {
            // Content already loaded, hide spinner
            rowAdapter.b();
            hideLoading();
        }

        r.post(new com.google.android.exoplayer2.audio.i_2(this, 4, r));
        r.postDelayed(new LayoutRunnable(this, 0), 1000);
    }

    /**
     * Depth-first search. Returns the view itself if it is a VerticalGridView, else the first
     * match in child order, or null when there is none.
     */
    public final View findVerticalGrid(View view) {
        if (view instanceof VerticalGridView) {
            return view;
        }

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                View result = findVerticalGrid(child);
                if (result != null) return result;
            }
        }

        return null;
    }

    /**
     * Handle content load errors (movies, series, or kids)
     * This consumer is called on the main/UI thread
     */
    public final void onLoadError(Throwable throwable) {
        isLoading = false;
        hideLoading();
        String errorMessage = this.contentType == ContentType.MOVIES ? C(R.string.message_movies_failure) : C(R.string.message_series_failure);
        Toast.makeText(q(), errorMessage, Toast.LENGTH_SHORT).show();
        throwable.getMessage();
    }

    /**
     * Load a page of movies for the current category.
     */
    public final void loadMovies(int page, boolean isInitialLoad) {
        String str = this.categoryId;
        if (str == null || str.equals("all")) {
            // Load all movies, paginated
            this.pendingRequest = this.movieRepository.getMoviesPage(page)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new ChannelListCallback(0, this, isInitialLoad),
                            new LoadErrorConsumer(this, 0)
                    );
        } else if (this.categoryId.equals("recently_added")) {
            // Same repository call as the "all" branch; only the consumers differ.
            this.pendingRequest = this.movieRepository.getMoviesPage(page)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new ListResultConsumer(0, this, isInitialLoad),
                            new FailureLogConsumer(this, 0)
                    );
        } else if (this.categoryId.equals("recently_viewed")) {
            // Call getRecentlyWatchedMovies endpoint (already paginated)
            ApiClient apiClient = this.movieRepository.apiClient;
            String token = apiClient.getToken();
            ApiProvider provider = apiClient.provider;
            String authorization = android.support.v4.media.g_2.h(provider, "Bearer ", token);
            this.pendingRequest = provider.service.getRecentlyWatchedMovies(authorization, page, 20)
                    .subscribeOn(Schedulers.io())
                    .map(new WatchListMapper(1))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new ChannelListConsumer(0, this, isInitialLoad),
                            new ContentLoadConsumer(this, 0)
                    );
        } else if (this.categoryId.equals("favorites")) {
            // Load favorite movies (already paginated)
            this.pendingRequest = this.movieRepository.apiClient.getFavoritMovies(page, 20)
                    .subscribeOn(Schedulers.io())
                    .map(new ContentListMapper(0))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new ListRefreshConsumer(0, this, isInitialLoad),
                            new FailureLogConsumer(this, 0)
                    );
        } else {
            // Load movies by category, paginated
            ApiClient apiClient = this.movieRepository.apiClient;
            String token = apiClient.getToken();
            ApiProvider provider = apiClient.provider;
            String authorization = android.support.v4.media.g_2.h(provider, "Bearer ", token);
            // Throws NumberFormatException for a categoryId that is not an int. This happens
            // before any request is made, so pendingRequest keeps its previous value.
            int category = Integer.parseInt(this.categoryId);
            this.pendingRequest = provider.service.getMoviesByCategory(category, authorization, page, 20)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new MixedResponseConsumer(0, this, isInitialLoad),
                            new ErrorForwardConsumer(this, 0)
                    );
        }
    }

    /**
     * Hide loading spinner
     */
    public final void hideLoading() {
        if (loadingSpinner != null) {
            loadingSpinner.setVisibility(8);
        }
    }

    /**
     * Load a page of series for the current category.
     */
    public final void loadSeries(int page, boolean isInitialLoad) {
        String str = this.categoryId;
        if (str == null || str.equals("all")) {
            // Load all series, paginated
            this.pendingRequest = this.seriesRepository.getSeriesPage(page)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new ChannelListCallback(1, this, isInitialLoad),
                            new LoadErrorConsumer(this, 2)
                    );
        } else if (this.categoryId.equals("recently_added")) {
            this.pendingRequest = this.seriesRepository.getSeriesPage(page)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new ListResultConsumer(1, this, isInitialLoad),
                            new FailureLogConsumer(this, 1)
                    );
        } else if (this.categoryId.equals("recently_viewed")) {
            // Call getRecentlyWatchedEpisodes endpoint (already paginated)
            ApiClient apiClient = this.seriesRepository.apiClient;
            String token = apiClient.getToken();
            ApiProvider provider = apiClient.provider;
            String authorization = android.support.v4.media.g_2.h(provider, "Bearer ", token);
            this.pendingRequest = provider.service.getRecentlyWatchedEpisodes(authorization, page, 20)
                    .subscribeOn(Schedulers.io())
                    .map(new ContentListMapper(1))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new ChannelListConsumer(1, this, isInitialLoad),
                            new ContentLoadConsumer(this, 2)
                    );
        } else if (this.categoryId.equals("favorites")) {
            // Load favorite series (already paginated)
            this.pendingRequest = this.seriesRepository.apiClient.getFavoritSeries(page, 20)
                    .subscribeOn(Schedulers.io())
                    .map(new WatchListMapper(2))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new ListRefreshConsumer(1, this, isInitialLoad),
                            new FailureLogConsumer(this, 1)
                    );
        } else {
            // Load series by category, paginated
            ApiClient apiClient = this.seriesRepository.apiClient;
            String token = apiClient.getToken();
            ApiProvider provider = apiClient.provider;
            String authorization = android.support.v4.media.g_2.h(provider, "Bearer ", token);
            // Same int-parsing precondition as loadMovies: a non-numeric id throws before any
            // request starts.
            int category = Integer.parseInt(this.categoryId);
            this.pendingRequest = provider.service.getSeriesByCategory(category, authorization, page, 20)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new MixedResponseConsumer(2, this, isInitialLoad),
                            new ErrorForwardConsumer(this, 2)
                    );
        }
    }

    /**
     * Update empty state message visibility based on content availability.
     * Shows/hides empty state text based on adapter item count and category type.
     */
    public final void updateEmptyState() {
        if (contentEmptyStateText == null) {
            return;
        }

        a_2 currentAdapter = rowAdapter;
        if (currentAdapter == null) {
            return;
        }

        boolean isEmpty = (currentAdapter.b() == 0);
        int adapterSize = rowAdapter.b();

        // Check if this is a tag fragment
        if (tagId > 0) {
            if (isEmpty) {
                // Show empty state message for tag with no content
                contentEmptyStateText.setText(C(R.string.no_content_for_tag));
                contentEmptyStateText.setVisibility(android.view.View.VISIBLE);
                contentEmptyStateText.bringToFront(); // Ensure it's on top
                com.google.ads.interactivemedia.v3.internal.d0_2.v(contentEmptyStateText);
                if (F != null) {
                    F.requestLayout();
                    F.invalidate();
                }
            } else {
                contentEmptyStateText.setVisibility(android.view.View.GONE);
            }
        } else if (isEmpty && categoryId != null && (categoryId.equals("favorites") || categoryId.equals("recently_viewed"))) {
            // Show appropriate message based on category type
            String message;
            if (categoryId.equals("favorites")) {
                message = C(R.string.empty_favorites);
            } else if (categoryId.equals("recently_viewed")) {
                message = C(R.string.empty_recently_watched);
            } else {
                message = null;
            }
            if (message != null) {
                contentEmptyStateText.setText(message);
                contentEmptyStateText.setVisibility(android.view.View.VISIBLE);
                contentEmptyStateText.bringToFront(); // Ensure it's on top
                com.google.ads.interactivemedia.v3.internal.d0_2.v(contentEmptyStateText);
                if (F != null) {
                    F.requestLayout();
                    F.invalidate();
                }
            } else {
                contentEmptyStateText.setVisibility(android.view.View.GONE);
            }
        } else {
            contentEmptyStateText.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Ids already added for favorites and recently_viewed, kept across pages. T and each initial
     * load clear them, so a reload can add the same items again.
     */
    public final java.util.HashSet<Integer> loadedMovieIds = new java.util.HashSet<>();
    public final java.util.HashSet<Integer> loadedSeriesIds = new java.util.HashSet<>();

    /**
     * Forward data load to fragment (called on main thread).
     * For favorites/recently viewed: prevents duplicate content items by ID
     */
    public final void onMoviesLoaded(List<Movie> items, boolean isInitialLoad) {
        items.size();
        isLoading = false;
        // Example: a page of 20 sets emptyPageCount to 0 and hasMorePages to true. An empty page
        // sets emptyPageCount to 1 and hasMorePages to false, because the size must be above 0.
        if (items.size() == 0) {
            emptyPageCount++;
        } else {
            emptyPageCount = 0;
        }
        hasMorePages = items.size() > 0 && emptyPageCount < 2;

        items.size();
        // On an initial load with a view, hideLoading is not called here. k_2 is posted to run 300
        // ms later instead.
        if (isInitialLoad && F != null) {
            F.postDelayed(new androidx.emoji2.text.k_2(this, 3), 300);
        } else {
            hideLoading();
        }
        // Clears rowAdapter and the id set before adding, so a reload replaces items rather than
        // appending. emptyPageCount is zeroed after hasMorePages was computed, so the flag still
        // reflects this page.
        if (isInitialLoad) {
            rowAdapter.d();
            emptyPageCount = 0;
            // Clear loaded IDs set on initial load
            loadedMovieIds.clear();
        }
        for (Movie obj : items) {
            boolean shouldAdd = true;
            // Skip restricted ratings while parental control is on
            if (parentalControl.c()) {
                String contentRating = obj.getContentRating();
                if (Arrays.asList(androidx.preference.a_2.n).contains(contentRating)) {
                    shouldAdd = false;
                }
            }

            // Check for duplicates in Favorites/Recently Viewed
            if (shouldAdd && (("favorites".equals(categoryId) || "recently_viewed".equals(categoryId)))) {
                if (loadedMovieIds.contains(obj.getId())) {
                    shouldAdd = false;
                    obj.getId();
                    obj.getTitle();
                } else {
                    loadedMovieIds.add(obj.getId());
                    obj.getId();
                    obj.getTitle();
                }
            }

            if (shouldAdd) {
                rowAdapter.c(obj);
            }
        }
        rowAdapter.b();
        updateEmptyState();
    }

    /**
     * Same rules as onMoviesLoaded, using loadedSeriesIds and posting RunnableTask for the delayed
     * step.
     */
    public final void onSeriesLoaded(List<Series> items, boolean isInitialLoad) {
        items.size();
        isLoading = false;
        if (items.size() == 0) {
            emptyPageCount++;
        } else {
            emptyPageCount = 0;
        }
        hasMorePages = items.size() > 0 && emptyPageCount < 2;

        items.size();
        if (isInitialLoad && F != null) {
            F.postDelayed(new RunnableTask(this, 1), 300);
        } else {
            hideLoading();
        }
        if (isInitialLoad) {
            rowAdapter.d();
            emptyPageCount = 0;
            // Clear loaded IDs set on initial load
            loadedSeriesIds.clear();
        }
        for (Series seriesItem : items) {
            boolean shouldAdd = true;
            // Skip restricted ratings while parental control is on
            if (parentalControl.c()) {
                String contentRating = seriesItem.getContentRating();
                if (Arrays.asList(androidx.preference.a_2.n).contains(contentRating)) {
                    shouldAdd = false;
                }
            }

            // Check for duplicates in Favorites/Recently Viewed
            if (shouldAdd && ("favorites".equals(categoryId) || "recently_viewed".equals(categoryId))) {
                if (loadedSeriesIds.contains(seriesItem.getId())) {
                    shouldAdd = false;
                    seriesItem.getId();
                    seriesItem.getTitle();
                } else {
                    loadedSeriesIds.add(seriesItem.getId());
                    seriesItem.getId();
                    seriesItem.getTitle();
                }
            }

            if (shouldAdd) {
                rowAdapter.c(seriesItem);
            }
        }
        rowAdapter.b();
        updateEmptyState();
    }

    /**
     * Column count for MOVIES and SERIES, or 6 when q() is null. isAtTop uses this value for every
     * type.
     */
    public final int getColumnCount() {
        int columnCount;
        if (q() != null) {
            if ((q() instanceof LegacyContentActivity) || (q() instanceof TagsActivity)) {
                columnCount = DeviceLayoutHelper.getLegacyColumnCount(q());
            } else {
                columnCount = DeviceLayoutHelper.getDefaultColumnCount(q());
            }
        } else {
            columnCount = 6;
        }
        return columnCount;
    }
    
    /**
     * Check if the selected item is in the first row (top of the list)
     * by comparing the selected position with the column count
     */
    public final boolean isAtTop() {
        if (F == null) {
            return true; // Assume at top if view doesn't exist
        }
        
        View grid = findVerticalGrid(F);
        if (grid instanceof VerticalGridView) {
            VerticalGridView gridView = (VerticalGridView) grid;
            int selectedPosition = gridView.getSelectedPosition();
            // Example: with 6 columns, positions 0 to 5 are the first row, and 6 starts the
            // second.
            int columnCount = getColumnCount();
            
            // Items 0 through (columnCount - 1) are in the first row
            return selectedPosition < columnCount;
        }
        
        // Fallback: assume at top if we can't determine
        return true;
    }

    /**
     * Load home page data (banners) through MainActivity's repository.
     */
    public final void loadHomePage(boolean isInitialLoad) {
        // Casts q() to MainActivity, so a HOME fragment must be hosted there; any other host
        // throws ClassCastException. A null q() does nothing.
        MainActivity songName = (MainActivity) q();
        if (songName != null) {
            
            // Dispose the previous home page request
            if (songName.pauseSubscription != null && !songName.pauseSubscription.isDisposed()) {
                songName.pauseSubscription.dispose();
            }
            // When not resumed, the old request is still disposed and no new one starts.
            if (songName.resumed) {
                // The subscription is kept on MainActivity rather than in pendingRequest, so S
                // does not dispose it.
                songName.pauseSubscription = songName.repository.getHomePage()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new ActionConsumer(songName, this, isInitialLoad, 0),
                                new MainErrorConsumer(songName, this, isInitialLoad)
                        );

            }
        }
    }

    /**
     * Handle home page (banners) data load.
     * This consumer is called on the main/UI thread.
     * Follows the same pattern as onMoviesLoaded and onSeriesLoaded.
     */
    public final void onBannersLoaded(ArrayList<Banner> items, boolean isInitialLoad) {
        items.size();
        isLoading = false;
        hideLoading();

        if (isInitialLoad) {
            rowAdapter.d();
            nextPage = 1;
        }
        // nextPage advances only for a non-empty result. hasMorePages ends false either way,
        // because the home page has a single page.
        if (!items.isEmpty()) {
            for (Banner banner : items) {
                rowAdapter.c(banner);
            }
            nextPage++;
            hasMorePages = false; // Home page is a single page, no pagination
            items.size();
            rowAdapter.b();
        } else {
            hasMorePages = false;
        }
        if (rowAdapter.b() == 0) {
            updateEmptyState();
        }
    }

    /**
     * Load kids content using pagination.
     *
     * @param page Page number to load (1-based)
     * @param isInitialLoad Whether this is the initial load (clears existing data)
     */
    public final void loadKidsContent(int page, boolean isInitialLoad) {
        KidsHandler kidsHandler = this.kidsRepository;
        ApiClient apiClient = kidsHandler.apiClient;
        String token = apiClient.getToken();
        ApiProvider provider = apiClient.provider;
        String authorization = android.support.v4.media.g_2.h(provider, "Bearer ", token);
        // The KidsHandler hooks sit before observeOn, so doOnSuccess and doOnError see each result
        // before it reaches the main thread.
        pendingRequest = provider.service.getKidsContent(authorization, page, 20)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new SubscribeActionConsumer(kidsHandler, page))
                .doOnSuccess(new ResponseActionConsumer(kidsHandler, 5))
                .doOnError(new ErrorActionConsumer(kidsHandler, 5))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new MixedResponseConsumer(1, this, isInitialLoad),
                        new ErrorForwardConsumer(this, 1)
                );
    }
}
