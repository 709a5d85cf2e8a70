/*
 * Shows search results as a six-column grid of movies. The owner passes in a Single of movies
 * through setMovieListSingle, which drops any earlier subscription and subscribes on the main
 * thread. Results replace the grid's contents through setMovieList, with ratings in
 * Constants.HIDDEN_CONTENT removed when the hide-content setting is on. Clicking a movie opens
 * MovieDetailActivity with its id, and onStop disposes of any pending search.
 */
package com.melverio.movie;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.VerticalGridPresenter;

import com.melverio.R;
import com.melverio.data.observable.SettingsViewModel;
import com.melverio.model.Movie;
import com.melverio.util.Constants;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.List;

public class MovieSearchFragment extends VerticalGridSupportFragment {
    private final String TAG = "showtv";
    /**
     * Column count for the results grid, the same as the browse pages.
     */
    private final int NUMBER_COLUMNS = 6;
    private ArrayObjectAdapter adapter;
    private Single<List<Movie>> movieListSingle;
    private Disposable movieDisposable;
    private List<Movie> movieList;
    private SettingsViewModel settings;

    public MovieSearchFragment() {

    }

    @Override
    public void onStop() {
        super.onStop();
        if (movieDisposable != null) {
            movieDisposable.dispose();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        VerticalGridPresenter gridPresenter = new VerticalGridPresenter();
        gridPresenter.setNumberOfColumns(NUMBER_COLUMNS);
        setGridPresenter(gridPresenter);
        // The adapter is attached only in setMovieList, so the grid stays without an adapter until
        // the first results arrive.
        adapter = new ArrayObjectAdapter(new MoviePresenter(isDirectToTV()));
        settings = new SettingsViewModel(getActivity());

        setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
            Movie movie = (Movie) item;
            Intent movieIntent = new Intent(getActivity(), MovieDetailActivity.class);
            // The id is sent as a String under "movie_id", the same key MovieListPageFragment
            // uses.
            movieIntent.putExtra("movie_id", String.valueOf(movie.getId()));
            startActivity(movieIntent);
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private boolean isDirectToTV() {
        return getActivity().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_LEANBACK);
    }

    private int screenSize() {
        return getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    /*
    Sets the {@link Single} containing the list of movies to show and subscribes to it.
     */
    public void setMovieListSingle(Single<List<Movie>> movieListSingle) {
        this.movieListSingle = movieListSingle;
        // Disposing the previous search first stops an older, slower result from replacing newer
        // results.
        if (movieDisposable != null) {
            movieDisposable.dispose();
        }
        movieDisposable = this.movieListSingle
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setMovieList, this::handleMovieError);
    }

    /**
     * Each call replaces all shown results; an empty list leaves the grid empty.
     */
    public void setMovieList(List<Movie> movies) {
        this.movieList = movies;
        adapter.clear();
        for (int i = 0; i < movieList.size(); i++) {
            // With hide-content on, movies whose content rating is listed in
            // Constants.HIDDEN_CONTENT are left out, and the order of the rest is kept.
            if (settings.getHideContent()) {
                String contentRating = movieList.get(i).getContentRating();
                List<String> hiddenContent = Arrays.asList(Constants.HIDDEN_CONTENT);
                if (!hiddenContent.contains(contentRating)) {
                    adapter.add(movieList.get(i));
                }
            } else {
                adapter.add(movieList.get(i));
            }
        }
        // Setting the adapter here attaches it after the first results; later calls set the same
        // adapter again.
        setAdapter(adapter);
    }

    /**
     * Failures only show a toast, and the grid keeps its previous results.
     */
    public void handleMovieError(Throwable throwable) {
        Toast.makeText(getActivity(), R.string.message_movies_failure, Toast.LENGTH_SHORT).show();
    }
}
