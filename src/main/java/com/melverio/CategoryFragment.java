package com.melverio;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.VerticalGridView;

import app.api.AuthRepository;
import app.handlers.ActionConsumer;
import app.handlers.ActivityResultConsumer;
import app.handlers.AppRepository;
import app.handlers.ChannelListCallback;
import app.handlers.ChannelListConsumer;
import app.handlers.ContentLoadConsumer;
import app.handlers.ErrorHandlerConsumer;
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
import app.handlers.RunnableTask;
import app.handlers.TaggedCardPresenter;
import app.handlers.TaggedMoviePresenter;
import app.handlers.WatchListMapper;

import app.series.SeriesCardPresenter;
import app.home.BannerPresenter;
import app.layout.DeviceLayoutHelper;
import app.ui.ParentalControl;
import app.ui.ThemeHelper;

import com.melverio.data.service.ApiSyncRequest;
import com.melverio.home.TagsActivity;
import com.melverio.model.Banner;
import com.melverio.model.EpisodeWatchProgress;
import com.melverio.model.Movie;
import com.melverio.model.Series;
import com.melverio.movie.MovieDetailActivity;
import com.melverio.series.SeriesDetailActivity;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ext.av1.ContentClickListener;
import com.google.android.exoplayer2.ext.opus.ItemClickCallbackAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reusable fragment for displaying content in a grid layout.
 * This single fragment handles Movies, Series, Kids and Home categories by checking ContentType.
 *
 * Pagination:
 * - Loads pages of 20 items through AppRepository
 * - Stops after two consecutive empty pages
 */
public class CategoryFragment extends VerticalGridSupportFragment {

    /**
     * Selects the presenter, loader and column rule in onCreate. A null contentType matches no branch, so
     * rowAdapter stays null; onResume, onViewCreated and updateEmptyState check for that.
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
     * -1 means nothing pending. onResume posts navigation only when the value is below rowAdapter.size(),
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
    public AppRepository movieRepository;
    public AppRepository seriesRepository;
    public AppRepository kidsRepository;

    /**
     * Holds only the latest request, since each load call overwrites it. onDestroyView disposes whichever one
     * is current.
     */
    public Disposable pendingRequest; // To cancel requests on destroy

    public ArrayObjectAdapter rowAdapter;
    public ParentalControl parentalControl;
    public android.view.View loadingSpinner; // Loading spinner
    public android.view.ViewGroup contentContainer;

    /**
     * Static, so the GIF overlay plays once per process across all CategoryFragment instances, not
     * once per fragment.
     */
    public static boolean ramadanGifShown = false;


    /**
     * The keys written here must match those read in onCreate. tag_id is not written, so fragments from
     * this factory get tagId 0 and use the non-tag loaders.
     */
    public static CategoryFragment newInstance(ContentType type, String categoryId, String categoryName) {
        android.support.v4.media.h_2.g(type);

        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putSerializable("content_type", type);
        args.putString("category_id", categoryId);
        args.putString("category_name", categoryName);
        fragment.setArguments(args);
        fragment.toString();

        return fragment;
    }

    @Override
    public final void onCreate(Bundle sis) {
        super.onCreate(sis);
        int columnCount;

        Bundle arguments = getArguments();
        if (arguments != null) {
            contentType = (ContentType) arguments.getSerializable("content_type");
            categoryId = arguments.getString("category_id");
            categoryName = arguments.getString("category_name");
            tagId = arguments.getInt("tag_id", 0); // Default to 0 if not provided
        }
        FragmentActivity q = getActivity();

        // Initialize repositories
        movieRepository = AppRepository.getInstance(q);
        seriesRepository = movieRepository;
        kidsRepository = movieRepository;
        parentalControl = new ParentalControl(q);
        VerticalGridPresenter filterSettings = new VerticalGridPresenter();
        // Kids/Home use their own column count (3 without an activity)
        ContentType contentType = this.contentType;
        // Other types, including a null contentType, use getColumnCount, which falls back to 6.
        columnCount = contentType != ContentType.KIDS && contentType != ContentType.HOME ? getColumnCount()
                : getActivity() != null ? DeviceLayoutHelper.getKidsColumnCount(getActivity()) : 3;
        filterSettings.setNumberOfColumns(columnCount);
        android.support.v4.media.g_2.p(this.contentType);
        setGridPresenter(filterSettings);
        boolean isTablet;

        if (this.contentType == ContentType.MOVIES) {
            isTablet = DeviceLayoutHelper.isTablet(getActivity());
            TaggedMoviePresenter presenter = new TaggedMoviePresenter(isTablet);
            rowAdapter = new ArrayObjectAdapter(presenter);

            setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
                pendingPosition = rowAdapter.indexOf(item);
                Intent intent = new Intent(getActivity(), MovieDetailActivity.class);
                intent.putExtra("movie_id", String.valueOf(((Movie) item).getId()));
                startActivity(intent);
            });
        } else if (this.contentType == ContentType.SERIES) {
            isTablet = DeviceLayoutHelper.isTablet(getActivity());
            SeriesCardPresenter presenter = new TaggedCardPresenter(isTablet);
            // Enable special frame for Ramadan category
            presenter.specialFrame = null != categoryName && (categoryName.toLowerCase().contains("ramadan") || categoryName.contains("رمضان"));
            rowAdapter = new ArrayObjectAdapter(presenter);

            setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
                pendingPosition = rowAdapter.indexOf(item);
                Intent intent = new Intent(getActivity(), SeriesDetailActivity.class);
                intent.putExtra("series_id", String.valueOf(((Series) item).getId()));
                startActivity(intent);
            });
        } else if (this.contentType == ContentType.KIDS) {
            isTablet = DeviceLayoutHelper.isTablet(getActivity());
            com.melverio.kids.KidsSlidePresenter presenter = new com.melverio.kids.KidsSlidePresenter(isTablet);
            rowAdapter = new ArrayObjectAdapter(presenter);

            setOnItemViewClickedListener(new ContentClickListener(this));
        } else if (this.contentType == ContentType.HOME) {
            isTablet = DeviceLayoutHelper.isTablet(getActivity());
            BannerPresenter presenter = new BannerPresenter(isTablet);
            rowAdapter = new ArrayObjectAdapter(presenter);

            setOnItemViewClickedListener(new ItemClickCallbackAdapter(this, 2));
        }
        // Hand the adapter to the grid and restore the selection
        setAdapter(rowAdapter);
    }

    @Override
    public final void onResume() {
        super.onResume();
        android.support.v4.media.g_2.p(contentType);
        toString();

        if (getActivity() != null) {
            ImageView backgroundImage = getActivity().findViewById(R.id.category_special_background);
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
                    if (getActivity() != null && !ramadanGifShown) {
                        ImageView gifOverlay = getActivity().findViewById(R.id.ramadan_gif_overlay);
                        if (gifOverlay != null) {
                            // Set before the GIF starts, so a later onResume call in the same process
                            // never restarts it, even from another instance.
                            ramadanGifShown = true;
                            FragmentActivity context = getActivity();

                            // Load GIF with Glide
                            Glide.with(context).asGif().load(R.drawable.ramadan_gif).into(gifOverlay);

                            // Show GIF overlay
                            gifOverlay.setAlpha(1f);
                            gifOverlay.setVisibility(android.view.View.VISIBLE);

                            // Fade out after 3 seconds
                            gifOverlay.postDelayed(new ImageFadeTask(this, gifOverlay, 0), 3000);
                        }
                    }
                } else {
                    // Hide background and clear image for other categories
                    backgroundImage.setVisibility(View.GONE);
                    backgroundImage.setImageDrawable(null);

                    // Also hide GIF overlay for other categories
                    ImageView gifOverlay = getActivity().findViewById(R.id.ramadan_gif_overlay);
                    if (gifOverlay != null) {
                        gifOverlay.animate().cancel(); // Cancel any ongoing animations
                        gifOverlay.setVisibility(View.GONE);
                        gifOverlay.setAlpha(0f);
                        // Clear the Glide request on the overlay
                        FragmentActivity context = getActivity();
                        Glide.with(context).clear(gifOverlay);
                    }
                }
            }
        }
        // If content is already loaded, hide loading spinner
        if (rowAdapter != null && rowAdapter.size() > 0) {
            rowAdapter.size();
            hideLoading();
            getView().post(new GridLayoutRunnable(this, 0));
        }
        // If pending position, try to navigate
        if (pendingPosition >= 0 && rowAdapter != null && pendingPosition < rowAdapter.size()) {
            getView().post(new RunnableTask(this, 0));
            pendingPosition = -1; // Clear pending position
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        hideLoading();

        // Hide background image
        if(getActivity() != null) {
            ImageView backgroundImage = getActivity().findViewById(R.id.category_special_background);
            if (backgroundImage != null) {
                backgroundImage.setVisibility(View.GONE);
                backgroundImage.setImageDrawable(null);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops RxJava from delivering results to consumers bound to this fragment after
        // its view is gone.
        if (pendingRequest != null) {
            pendingRequest.dispose();
        }
        isLoading = false;
    }
    
    public android.widget.TextView contentEmptyStateText;

    @Override
    public final void onViewCreated(View v, Bundle sis) {
        super.onViewCreated(v, sis);
        View r = v;

        // Create empty state text view as overlay (covers entire fragment area)
        // Try to find existing empty state text first
        contentEmptyStateText = v.findViewById(R.id.content_empty_state_text);
        // Reuses a view with this id if one exists, so recreating the view does not stack a second
        // overlay.
        if (contentEmptyStateText == null) {
            // Create if it doesn't exist
            contentEmptyStateText = new android.widget.TextView(getActivity());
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
            contentEmptyStateText.setVisibility(View.GONE); // Initially hidden
            
            // Set text size based on device type
            if (!DeviceLayoutHelper.isTablet(getActivity())) {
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
        
        if (contentEmptyStateText != null && getActivity() != null) {
            // Set text color using ThemeHelper for consistency
            int themeColor = ThemeHelper.getTextColor(getActivity());
            contentEmptyStateText.setTextColor(themeColor);
        }
        
        // Find loading spinner from activity
        if (getActivity() != null) {
            loadingSpinner = getActivity().findViewById(R.id.content_loading_spinner);
        }

        // Start loading content when fragment view is created (we're on main thread)
        if (rowAdapter != null && rowAdapter.size() == 0) {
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
                    pendingRequest = new ApiSyncRequest(getActivity()).getMoviesByTag(tagId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    new ContentLoadConsumer(this, 1),
                                    new LoadErrorConsumer(this, 1)
                            );
                } else if (contentType2 == ContentType.SERIES) {
                    pendingRequest = new ApiSyncRequest(getActivity()).getSeriesByTag(tagId)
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
        } else if (rowAdapter != null && rowAdapter.size() > 0) {
            // Content already loaded, hide spinner
            rowAdapter.size();
            hideLoading();
        }

        // Page on scroll: the listener loads the next page as the grid nears its end
        r.post(() -> {
            View grid = findVerticalGrid(r);
            if (grid instanceof VerticalGridView) {
                ((VerticalGridView) grid).addOnScrollListener(new ContentScrollListener(this));
            }
        });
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
        String errorMessage = this.contentType == ContentType.MOVIES ? getString(R.string.message_movies_failure) : getString(R.string.message_series_failure);
        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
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
            AppRepository apiClient = this.movieRepository;
            String token = apiClient.getToken();
            AuthRepository provider = apiClient.network;
            String authorization = android.support.v4.media.g_2.h(provider, "Bearer ", token);
            this.pendingRequest = provider.apiCodeAuth.getRecentlyWatchedMovies(authorization, page, 20)
                    .subscribeOn(Schedulers.io())
                    .map(new WatchListMapper(1))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new ChannelListConsumer(0, this, isInitialLoad),
                            new ContentLoadConsumer(this, 0)
                    );
        } else if (this.categoryId.equals("favorites")) {
            // Load favorite movies (already paginated)
            this.pendingRequest = this.movieRepository.getMovieFavorites(page, 20)
                    .subscribeOn(Schedulers.io())
                    .map(new WatchListMapper(0))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new ListRefreshConsumer(0, this, isInitialLoad),
                            new FailureLogConsumer(this, 0)
                    );
        } else {
            // Load movies by category, paginated
            AppRepository apiClient = this.movieRepository;
            String token = apiClient.getToken();
            AuthRepository provider = apiClient.network;
            String authorization = android.support.v4.media.g_2.h(provider, "Bearer ", token);
            // Throws NumberFormatException for a categoryId that is not an int. This happens
            // before any request is made, so pendingRequest keeps its previous value.
            int category = Integer.parseInt(this.categoryId);
            this.pendingRequest = provider.apiCodeAuth.getMoviesByCategory(category, authorization, page, 20)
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
            loadingSpinner.setVisibility(View.GONE);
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
            AppRepository apiClient = this.seriesRepository;
            String token = apiClient.getToken();
            AuthRepository provider = apiClient.network;
            String authorization = android.support.v4.media.g_2.h(provider, "Bearer ", token);
            this.pendingRequest = provider.apiCodeAuth.getRecentlyWatchedEpisodes(authorization, page, 20)
                    .subscribeOn(Schedulers.io())
                    .map(response -> {
                        // One series per watched episode, as stored when its detail page opened;
                        // onSeriesLoaded drops repeats
                        ArrayList<Series> watchedSeries = new ArrayList<>();
                        for (EpisodeWatchProgress progress : response.getData()) {
                            Series stored = this.seriesRepository.getSeries(progress.getSeriesId());
                            if (stored != null) {
                                watchedSeries.add(stored);
                            }
                        }
                        return watchedSeries;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new ChannelListConsumer(1, this, isInitialLoad),
                            new ContentLoadConsumer(this, 2)
                    );
        } else if (this.categoryId.equals("favorites")) {
            // Load favorite series (already paginated)
            this.pendingRequest = this.seriesRepository.getSeriesFavorites(page, 20)
                    .subscribeOn(Schedulers.io())
                    .map(new WatchListMapper(2))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new ListRefreshConsumer(1, this, isInitialLoad),
                            new FailureLogConsumer(this, 1)
                    );
        } else {
            // Load series by category, paginated
            AppRepository apiClient = this.seriesRepository;
            String token = apiClient.getToken();
            AuthRepository provider = apiClient.network;
            String authorization = android.support.v4.media.g_2.h(provider, "Bearer ", token);
            // Same int-parsing precondition as loadMovies: a non-numeric id throws before any
            // request starts.
            int category = Integer.parseInt(this.categoryId);
            this.pendingRequest = provider.apiCodeAuth.getSeriesByCategory(category, authorization, page, 20)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new MixedResponseConsumer(2, this, isInitialLoad),
                            new ErrorForwardConsumer(this, 2)
                    );
        }
    }

    /**
     * After the first page: hides the spinner and selects the first item of the new list.
     */
    public final void applySelection() {
        hideLoading();
        if (rowAdapter.size() > 0) {
            setSelectedPosition(0);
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

        ArrayObjectAdapter currentAdapter = rowAdapter;
        if (currentAdapter == null) {
            return;
        }

        boolean isEmpty = (currentAdapter.size() == 0);
        int adapterSize = rowAdapter.size();

        // Check if this is a tag fragment
        if (tagId > 0) {
            if (isEmpty) {
                // Show empty state message for tag with no content
                contentEmptyStateText.setText(getString(R.string.no_content_for_tag));
                contentEmptyStateText.setVisibility(android.view.View.VISIBLE);
                contentEmptyStateText.bringToFront(); // Ensure it's on top
                contentEmptyStateText.invalidate();
                if (getView() != null) {
                    getView().requestLayout();
                    getView().invalidate();
                }
            } else {
                contentEmptyStateText.setVisibility(android.view.View.GONE);
            }
        } else if (isEmpty && categoryId != null && (categoryId.equals("favorites") || categoryId.equals("recently_viewed"))) {
            // Show appropriate message based on category type
            String message;
            if (categoryId.equals("favorites")) {
                message = getString(R.string.empty_favorites);
            } else if (categoryId.equals("recently_viewed")) {
                message = getString(R.string.empty_recently_watched);
            } else {
                message = null;
            }
            if (message != null) {
                contentEmptyStateText.setText(message);
                contentEmptyStateText.setVisibility(android.view.View.VISIBLE);
                contentEmptyStateText.bringToFront(); // Ensure it's on top
                contentEmptyStateText.invalidate();
                if (getView() != null) {
                    getView().requestLayout();
                    getView().invalidate();
                }
            } else {
                contentEmptyStateText.setVisibility(android.view.View.GONE);
            }
        } else {
            contentEmptyStateText.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Ids already added for favorites and recently_viewed, kept across pages. onViewCreated and each initial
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
        // On an initial load with a view, hideLoading is not called here. RunnableTask is posted to run 300
        // ms later instead.
        if (isInitialLoad && getView() != null) {
            getView().postDelayed(new RunnableTask(this, 1), 300);
        } else {
            hideLoading();
        }
        // Clears rowAdapter and the id set before adding, so a reload replaces items rather than
        // appending. emptyPageCount is zeroed after hasMorePages was computed, so the flag still
        // reflects this page.
        if (isInitialLoad) {
            rowAdapter.clear();
            emptyPageCount = 0;
            // Clear loaded IDs set on initial load
            loadedMovieIds.clear();
        }
        for (Movie obj : items) {
            boolean shouldAdd = true;
            // Skip restricted ratings while parental control is on
            if (parentalControl.isHideContent()) {
                String contentRating = obj.getContentRating();
                if (Arrays.asList(ParentalControl.RESTRICTED_RATINGS).contains(contentRating)) {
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
                rowAdapter.add(obj);
            }
        }
        rowAdapter.size();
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
        if (isInitialLoad && getView() != null) {
            getView().postDelayed(new RunnableTask(this, 1), 300);
        } else {
            hideLoading();
        }
        if (isInitialLoad) {
            rowAdapter.clear();
            emptyPageCount = 0;
            // Clear loaded IDs set on initial load
            loadedSeriesIds.clear();
        }
        for (Series seriesItem : items) {
            boolean shouldAdd = true;
            // Skip restricted ratings while parental control is on
            if (parentalControl.isHideContent()) {
                String contentRating = seriesItem.getContentRating();
                if (Arrays.asList(ParentalControl.RESTRICTED_RATINGS).contains(contentRating)) {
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
                rowAdapter.add(seriesItem);
            }
        }
        rowAdapter.size();
        updateEmptyState();
    }

    /**
     * Column count for MOVIES and SERIES, or 6 when getActivity() is null. isAtTopRow uses this value for those
     * types.
     */
    public final int getColumnCount() {
        int columnCount;
        if (getActivity() != null) {
            if ((getActivity() instanceof LegacyContentActivity) || (getActivity() instanceof TagsActivity)) {
                columnCount = DeviceLayoutHelper.getLegacyColumnCount(getActivity());
            } else {
                columnCount = DeviceLayoutHelper.getColumnCount(getActivity());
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
    public final boolean isAtTopRow() {
        if (getView() == null) {
            return true; // Assume at top if view doesn't exist
        }
        
        View grid = findVerticalGrid(getView());
        if (grid instanceof VerticalGridView) {
            VerticalGridView gridView = (VerticalGridView) grid;
            int selectedPosition = gridView.getSelectedPosition();
            // Example: with 6 columns, positions 0 to 5 are the first row, and 6 starts the
            // second.
            int columnCount = contentType != ContentType.KIDS && contentType != ContentType.HOME ? getColumnCount()
                    : getActivity() != null ? DeviceLayoutHelper.getKidsColumnCount(getActivity()) : 3;
            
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
        // Casts getActivity() to MainActivity, so a HOME fragment must be hosted there; any other host
        // throws ClassCastException. A null getActivity() does nothing.
        MainActivity songName = (MainActivity) getActivity();
        if (songName != null) {
            
            // Dispose the previous home page request
            if (songName.pauseSubscription != null && !songName.pauseSubscription.isDisposed()) {
                songName.pauseSubscription.dispose();
            }
            // When not resumed, the old request is still disposed and no new one starts.
            if (songName.resumed) {
                // The subscription is kept on MainActivity rather than in pendingRequest, so onStop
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
            rowAdapter.clear();
            nextPage = 1;
        }
        // nextPage advances only for a non-empty result. hasMorePages ends false either way,
        // because the home page has a single page.
        if (!items.isEmpty()) {
            for (Banner banner : items) {
                rowAdapter.add(banner);
            }
            nextPage++;
            hasMorePages = false; // Home page is a single page, no pagination
            items.size();
            rowAdapter.size();
        } else {
            hasMorePages = false;
        }
        if (rowAdapter.size() == 0) {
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
        AppRepository kidsHandler = this.kidsRepository;
        AppRepository apiClient = kidsHandler;
        String token = apiClient.getToken();
        AuthRepository provider = apiClient.network;
        String authorization = android.support.v4.media.g_2.h(provider, "Bearer ", token);
        // The KidsHandler hooks sit before observeOn, so doOnSuccess and doOnError see each result
        // before it reaches the main thread.
        pendingRequest = provider.apiCodeAuth.getKidsContent(authorization, page, 20)
                .subscribeOn(Schedulers.io())
                .doOnSuccess(new ActivityResultConsumer(kidsHandler, 5))
                .doOnError(new ErrorHandlerConsumer(kidsHandler, 5))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new MixedResponseConsumer(1, this, isInitialLoad),
                        new ErrorForwardConsumer(this, 1)
                );
    }
}
