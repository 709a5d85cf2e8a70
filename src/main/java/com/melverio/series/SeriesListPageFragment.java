/*
 * Grid page inside the series browse screen, with six columns of series cards. onCreate builds the
 * adapter, tells the host the page is ready, then chooses a loader from the header item passed in
 * by the browse fragment. The three fixed header names select recently added, recently viewed or
 * favorites; any other header loads its category by id. Every loader ends in setSeriesList, which
 * may hide some series by content rating. Tapping a card opens SeriesDetailActivity.
 */
package com.melverio.series;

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
import com.melverio.data.observable.SeriesViewModel;
import com.melverio.data.observable.SettingsViewModel;
import com.melverio.model.Series;
import com.melverio.util.Util;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class SeriesListPageFragment extends BaseGridFragment  {

    private final String TAG = "showtv";
    private final int COLUMNS = 6;

    private Disposable disposable;

    private SeriesViewModel viewModel;
    private SettingsViewModel settings;
    private ArrayObjectAdapter adapter;
    private HeaderItem headerItem;

    private int seriesId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new SeriesViewModel(getActivity());
        settings = new SettingsViewModel(getActivity());

        setupAdapter();

        // The host is told the page is ready before any items arrive. The cards then appear as the
        // loaders fill the adapter.
        getMainFragmentAdapter().getFragmentHost()
                .notifyDataReady(getMainFragmentAdapter());

        // Rows are matched by their localized display name, so a category named exactly like one
        // of the fixed rows would load that fixed list instead.
        try {

            if (this.headerItem.getName().equals(getString(R.string.recently_added))) {
                getLatestAdded();

            } else if (this.headerItem.getName().equals(getString(R.string.recently_viewed))) {
                getRecentlyViewed();

            } else if (this.headerItem.getName().equals(getString(R.string.favorites))) {
                getFavorites();

            } else {
                getCategorySeriesList(String.valueOf(this.headerItem.getId()));
            }

        } catch (NullPointerException ex) {
            // A null headerItem, from setHeaderItem never being called, fails on getName and lands
            // here, so the page shows every series. A NullPointerException raised inside the
            // chosen loader also ends up here.
            getAllSeries();
            Log.e(TAG, "HeaderItem cannot be null");
        }
    }

    private void getAllSeries() {
        disposable = viewModel.getSeriesList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setSeriesList, this::handleSeriesError);
    }

    /**
     * Loads the same full list as getAllSeries.
     */
    private void getLatestAdded() {
        disposable = viewModel.getSeriesList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setSeriesList, this::handleSeriesError);
    }

    /**
     * Read synchronously, so the items are added during onCreate.
     */
    private void getRecentlyViewed() {
        final List<Series> seriesList = viewModel.getSeriesViewed();
        setSeriesList(seriesList);
    }

    private void getFavorites() {
        final List<Series> seriesList = viewModel.getAllFavoriteSeries();

        setSeriesList(seriesList);

        disposable = Single.just(seriesList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    private void getCategorySeriesList(String id) {
        disposable = viewModel.getCategorySeriesList(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setSeriesList, this::handleSeriesError);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private void setupAdapter() {
        VerticalGridPresenter presenter = new VerticalGridPresenter();
        presenter.setNumberOfColumns(COLUMNS);
        setGridPresenter(presenter);

        // initialize SeriesPresenter
        SeriesPresenter seriesPresenter = new SeriesPresenter(screenSize(), isDirectToTV());

        // add card objects to adapter
        adapter = new ArrayObjectAdapter(seriesPresenter);
        setAdapter(adapter);

        // The clicked item is cast to Series, and its id is stored in seriesId before the detail
        // screen is launched.
        setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row)
                -> launchSeries(seriesId = ((Series) item).getId()));

    }

    /**
     * True on devices that declare the leanback feature, which are TV devices.
     */
    private boolean isDirectToTV() {
        PackageManager packageManager = getActivity().getPackageManager();

        return packageManager.hasSystemFeature("android.software.leanback");
    }

    /**
     * Keeps only the screen-size bucket bits of the configuration.
     */
    private int screenSize() {
        return getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    /**
     * Iterates backwards and inserts each item at index 0, so the adapter ends up in list order.
     * For example, [A, B, C] is added as C, then B, then A, giving [A, B, C]. When the hide
     * setting is on, series whose rating Util marks as hidden are skipped.
     */
    private void setSeriesList(List<Series> seriesList) {

        for (int i = seriesList.size() - 1; i >= 0; i--) {

            if(settings.getHideContent()){
                if(Util.isContentRatingHidden(seriesList.get(i).getContentRating())){
                    continue;
                }
            }

            adapter.add(0, seriesList.get(i));
        }
    }

    private void handleSeriesError(Throwable throwable) {
        Toast.makeText(getActivity(), R.string.message_series_failure, Toast.LENGTH_SHORT).show();
        try {
            Log.e(TAG, throwable.getMessage());
        } catch (Exception ex) {
            Log.e(TAG, throwable.toString());
        }
    }

    /**
     * Must be called before onCreate; otherwise the page falls back to all series.
     */
    protected void setHeaderItem(HeaderItem headerItem) {
        this.headerItem = headerItem;

    }

    private void launchSeries(int seriesId) {
        Intent intent = new Intent(getActivity(), SeriesDetailActivity.class);
        intent.putExtra("series_id", String.valueOf(seriesId));
        startActivity(intent);
    }
}
