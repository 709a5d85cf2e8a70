/*
 * Builds a Leanback browse screen of movies grouped by category. onAttach subscribes to the
 * category list, and when it arrives setCategoryList builds an "all" row plus one row per category
 * and installs them as the fragment's adapter. Only then does it subscribe to movies, so
 * setMovieList can assume the rows exist. Each movie batch is appended to the "all" row and to the
 * row whose title equals the movie's category. Clicking a movie opens MovieDetailActivity with its
 * id, and both subscriptions are disposed in onDestroy.
 */
package com.melverio.movie;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.melverio.AppRepository;
import com.melverio.R;
import com.melverio.data.observable.MovieViewModel;
import com.melverio.model.Movie;
import com.melverio.model.MovieCategory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MovieBrowseFragment extends BrowseSupportFragment implements OnItemViewSelectedListener {

    /**
     * Category id to name, filled in setCategoryList.
     */
    private Map<Integer, String> categoryMap = new HashMap<>();
    /**
     * Category name to its row; setMovieList uses it to route each movie, so names must match
     * Movie.getCategory exactly.
     */
    private Map <String, CategoryRow> categoryRowMap = new HashMap<>();
    private MovieViewModel viewModel;
    private Disposable disposable;
    private Disposable categoryDisposable;
    /**
     * Key 0 is the "all" row and key i + 1 is the row for categoryList entry i, so the keys run
     * from 0 through categoryList.size() without gaps.
     */
    private SparseArray<CategoryRow> rows;
    private ArrayObjectAdapter rowsAdapter;
    private List<MovieCategory> categoryList;
    private AppRepository repo;
    private final String TAG = "showtv";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        viewModel = new MovieViewModel(getActivity());
        categoryDisposable = viewModel
                .getCategoryList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setCategoryList, this::handleCategoryError);
        // Movies are subscribed in setCategoryList. setMovieList reads rows.get(0), which only
        // exists after setCategoryList has run.
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setBrandColor(ContextCompat.getColor(getActivity(), R.color.primary_transparent));
        setHeadersState(HEADERS_ENABLED);
        setHeadersTransitionOnBackEnabled(true);
        // Rows are filled only with Movie objects, so this cast holds for every row.
        setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
            Movie movie = (Movie) item;
            Intent intent = new Intent(getActivity(), MovieDetailActivity.class);
            intent.putExtra("movie_id",String.valueOf(movie.getId()));
            startActivity(intent);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The category subscription is created in onAttach and the movie subscription once
        // categories arrive; neither is re-created, so they are disposed only when the fragment
        // is destroyed.
        if (disposable != null) disposable.dispose();
        if (categoryDisposable != null) categoryDisposable.dispose();
    }

    /**
     * Masks out the size bits of screenLayout, giving one of the Configuration.SCREENLAYOUT_SIZE
     * constants.
     */
    private int screenSize() {
        return getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    private void createDataRows() {
        rows = new SparseArray<>();
        // One presenter is shared by every row's adapter.
        MoviePresenter moviePresenter = new MoviePresenter(isDirectToTV());
        rows.put(0, new CategoryRow().setId(0).setAdapter(new ArrayObjectAdapter(moviePresenter)).setTitle(getString(R.string.all)).setPage(0));
        for (int i = 0; i < categoryList.size(); i++) {
            CategoryRow catRow = new CategoryRow();
            // If two categories share a name, the later row replaces the earlier one here, and the
            // earlier row receives no movies.
            categoryRowMap.put(categoryList.get(i).getCategory(), catRow);
            rows.put(i + 1, catRow.setId(i + 1).setAdapter(new ArrayObjectAdapter(moviePresenter)).setTitle(categoryList.get(i).getCategory()).setPage(i + 1));
        }
    }

    private boolean isDirectToTV() {
        return getActivity()
                .getPackageManager()
                .hasSystemFeature("android.software.leanback");
    }

    private void createRows() {
        rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        // rows.get(i) works as a positional lookup only because createDataRows uses contiguous
        // keys from 0; a missing key would return null and fail on getId.
        for (int i = 0; i < rows.size(); i++) {
            CategoryRow catRow = rows.get(i);
            HeaderItem headerItem = new HeaderItem(catRow.getId(), catRow.getTitle());
            ListRow row = new ListRow(headerItem, catRow.getAdapter());
            rowsAdapter.add(row);
        }
        setAdapter(rowsAdapter);
        setOnItemViewSelectedListener(this);
    }

    private void setMovieList(List<Movie> movieList) {
        CategoryRow catRow = rows.get(0);
        // Counts the batches received on the "all" row: it starts at 0 and reads 2 after two
        // emissions.
        catRow.setPage(catRow.getPage() + 1);
        for (Movie movie : movieList) {
            catRow.getAdapter().add(movie);
            // A movie whose category matches no row still appears in the "all" row.
            if (categoryRowMap.containsKey(movie.getCategory())) {
                categoryRowMap.get(movie.getCategory()).getAdapter().add(movie);
            }
        }
    }

    /**
     * After an error the subscription ends, so no further movies arrive.
     */
    private void handleMovieError(Throwable throwable) {
        Toast.makeText(getActivity(), R.string.message_movie_failure, Toast.LENGTH_SHORT).show();
        Log.e(TAG, String.valueOf(throwable.getMessage()));
    }

    private void setCategoryList(List<MovieCategory> categoryList) {
        this.categoryList = categoryList;
        for (int i = 0; i < this.categoryList.size(); i++) {
            categoryMap.put(this.categoryList.get(i).getId(), this.categoryList.get(i).getCategory());
        }
        createDataRows();
        createRows();
        disposable = viewModel
                .getMovieList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setMovieList, this::handleMovieError);
        prepareEntranceTransition();
    }

    /**
     * With no category list, no rows are built and no movie subscription is made.
     */
    private void handleCategoryError(Throwable throwable) {
        Toast.makeText(getActivity(), R.string.message_category_failure, Toast.LENGTH_SHORT).show();
        Log.e(TAG, String.valueOf(throwable.getMessage()));
    }

    @Override
    public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowVideHolder, Row row) {
        if(item instanceof Movie) {
            Movie movie = (Movie) item;
        }
    }
}
