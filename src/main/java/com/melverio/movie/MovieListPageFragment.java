/*
 * Fills one browse page with a six-column grid of movies chosen by the header it was given.
 * MovieGridFragment's factory calls setHeaderItem before the fragment is created. onCreate then
 * builds the grid, signals its host that it is ready, and picks a source by header name. Network
 * lists arrive through RxJava subscriptions on the main thread, while favorites and viewed movies
 * come directly from the view model. Every list passes through setMovieList, which can drop hidden
 * ratings, and clicking a movie opens MovieDetailActivity.
 */
package com.melverio.movie;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.VerticalGridPresenter;

import com.melverio.R;
import com.melverio.base.BaseGridFragment;
import com.melverio.data.observable.MovieViewModel;
import com.melverio.data.observable.SettingsViewModel;
import com.melverio.model.Movie;
import com.melverio.util.Constants;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.List;

/**
 *
 * A Fragment that supports a page in {@link MovieGridFragment}. Each page includes a vertical grid
 * of {@link Movie} objects corresponding to the chosen header.
 *
 */
public class MovieListPageFragment extends BaseGridFragment {
    /**
     * Column count for the vertical grid, one row holding six movie cards.
     */
    private final static int COLUMNS = 6;
    private final String TAG = "showtv";
    private ArrayObjectAdapter adapter;
    private HeaderItem header;
    private Disposable disposable;
    private MovieViewModel viewModel;
    private SettingsViewModel settings;
    private int movieId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupAdapter();

        // Tells the hosting BrowseFragment that this page has content, so the host can finish
        // showing it; this is skipped when no host is attached yet.
        if (getMainFragmentAdapter().getFragmentHost() != null) {
            getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
        }

        viewModel = new MovieViewModel(getActivity());
        settings = new SettingsViewModel(getActivity());

        // Headers are compared by their localized display names, so the fixed page names must
        // match the strings MovieGridFragment used.
        try {
            String headerName = header.getName();
            if (headerName.equals(getString(R.string.all))) {
                getAllMovies();
            } else if (headerName.equals(getString(R.string.recently_added))) {
                getAllMovies();
            } else if (headerName.equals(getString(R.string.recently_viewed))) {
                getMoviesViewed();
            } else if (headerName.equals(getString(R.string.favorites))) {
                getAllFavoriteMovies();
            } else {
                // Any other header is a category whose id was set from MovieCategory.getId in
                // MovieGridFragment.
                getCategoryMovieList(String.valueOf(header.getId()));
            }
        } catch (NullPointerException exception) {
            getAllMovies();
            Log.e(TAG, "HeaderItem cannot be null");
        }
    }

    private void getCategoryMovieList(String id) {
        disposable = viewModel.getCategoryMovieList(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setMovieList, this::handleMovieError);
    }

    private void getAllMovies() {
        disposable = viewModel.getMovieList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setMovieList, this::handleMovieError);
    }

    /**
     * Favorites and viewed movies are returned synchronously, so no subscription is made and
     * disposable stays null.
     */
    private void getAllFavoriteMovies() {
        setMovieList(viewModel.getAllFavoriteMovies());
    }

    private void getMoviesViewed() {
        setMovieList(viewModel.getMoviesViewed());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers pages that were filled without a subscription.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Sets up the adapter for the {@link MovieListPageFragment}. Items are represented in a
     * vertical grid by a {@link MoviePresenter}.
     */
    private void setupAdapter() {
        VerticalGridPresenter gridPresenter = new VerticalGridPresenter();
        gridPresenter.setNumberOfColumns(COLUMNS);
        setGridPresenter(gridPresenter);
        // The presenter is told whether the device reports the leanback (TV) feature.
        MoviePresenter presenter = new MoviePresenter(isDirectToTV());
        adapter = new ArrayObjectAdapter(presenter);
        setAdapter(adapter);

        // Every grid item is a Movie, so the clicked object is cast to get its id.
        setOnItemViewClickedListener((b, o, c, row) -> {
            launchMovie(((Movie) o).getId());
        });
    }

    private boolean isDirectToTV() {
        return getActivity().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_LEANBACK);
    }

    /**
     * Gets the screen size class of the device.
     * @return the screen layout size bits
     */
    private int screenSize() {
        return getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    /**
     * Receives the {@link List} of {@link Movie} objects and passes them to a
     * {@link MoviePresenter} for rendering.
     * @param movieList movies to show
     */
    private void setMovieList(List<Movie> movieList) {
        // Walking backwards and inserting at index 0 keeps the list order. For example, [A, B, C]
        // adds C, then B before it, then A, giving [A, B, C] ahead of any items already in the
        // adapter.
        for (int i = movieList.size() - 1; i >= 0; i--) {
            // With hide-content on, a movie whose content rating is listed in
            // Constants.HIDDEN_CONTENT is skipped.
            if (settings.getHideContent()) {
                String contentRating = movieList.get(i).getContentRating();
                List<String> hiddenContent = Arrays.asList(Constants.HIDDEN_CONTENT);
                if (!hiddenContent.contains(contentRating)) {
                    adapter.add(0, movieList.get(i));
                }
            } else {
                adapter.add(0, movieList.get(i));
            }
        }
    }

    /**
     * Logs an error message if unable to retrieve movie data.
     * @param throwable error message
     */
    private void handleMovieError(Throwable throwable) {
        Toast.makeText(getActivity(), R.string.message_movies_failure, Toast.LENGTH_SHORT).show();
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    /**
     * Must be called before onCreate, which reads the header to choose the list.
     */
    protected void setHeaderItem(HeaderItem headerItem) {
        this.header = headerItem;
    }

    private void launchMovie(int id) {
        Intent movie = new Intent(getActivity(), MovieDetailActivity.class);
        // The id travels as a String extra under "movie_id", the same key MovieSearchFragment
        // uses.
        movie.putExtra("movie_id", String.valueOf(id));
        startActivity(movie);
    }

}
