/*
 * Shows a six-column grid of series fed by an RxJava Single that a caller hands in through
 * setSeriesListSingle, with results delivered on the main thread. Each emitted list replaces the
 * grid's contents. While the hide-content setting is on, entries whose content rating appears in
 * Constants.HIDDEN_CONTENT are dropped. Clicking a card opens SeriesDetailActivity with the series
 * id as a string extra, and onStop disposes the running subscription.
 */
package com.melverio.series;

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
import com.melverio.model.Series;
import com.melverio.util.Constants;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.List;

public class SeriesSearchFragment extends VerticalGridSupportFragment {

    private static final String TAG = "showtv";

    private static final int NUMBER_COLUMNS = 6;

    private List<Series> seriesList;

    private Single<List<Series>> seriesListSingle;

    private ArrayObjectAdapter adapter;

    /**
     * Holds the current subscription so that a new Single, or onStop, can cancel it before its
     * result arrives.
     */
    private Disposable seriesDisposable;

    private SettingsViewModel settings;

    @Override
    public void onStop(){
        super.onStop();
        // Null until setSeriesListSingle has run; disposing here keeps a late result from filling
        // the adapter after the fragment has stopped.
        if (seriesDisposable != null) {
            seriesDisposable.dispose();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VerticalGridPresenter gridPresenter = new VerticalGridPresenter();
        gridPresenter.setNumberOfColumns(NUMBER_COLUMNS);
        setGridPresenter(gridPresenter);

        // The screen size class and the leanback check are computed once, when the presenter is
        // built.
        adapter = new ArrayObjectAdapter(new SeriesPresenter(screenSize(), isDirectToTV()));
        settings = new SettingsViewModel(getLifecycleActivity());
        // The item is cast to Series, so the adapter must hold only Series objects; the id is
        // passed as a String under "series_id".
        setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
            Series series = (Series) item;
            Intent intent = new Intent(getLifecycleActivity(), SeriesDetailActivity.class);
            intent.putExtra("series_id", String.valueOf(series.getId()));
            startActivity(intent);
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
    }

    private boolean isDirectToTV(){
        // True when the package manager reports the leanback (TV) feature.
        return getLifecycleActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    private int screenSize(){
        // Masking keeps only the size class, one of the Configuration.SCREENLAYOUT_SIZE_* values,
        // such as SCREENLAYOUT_SIZE_XLARGE on a large display.
        return getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    protected void setSeriesListSingle(Single<List<Series>> seriesListSingle) {
        this.seriesListSingle = seriesListSingle;
        // Disposing the previous subscription first keeps an older, slower query from overwriting
        // newer results.
        if (seriesDisposable != null) {
            seriesDisposable.dispose();
        }
        // observeOn moves both callbacks to the main thread because they touch the adapter and
        // show a Toast; the thread the Single itself runs on is up to the caller.
        seriesDisposable = seriesListSingle.observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setSeriesList, this::handleSeriesError);
    }

    private void setSeriesList(List<Series> seriesList) {
        this.seriesList = seriesList;

        // Clearing first means each result replaces what is on screen instead of appending to it.
        adapter.clear();
        for (int i = 0; i < this.seriesList.size(); i++) {
            // The setting is read for every item, so a list is filtered by whatever value is
            // stored at the moment it arrives.
            if(settings.getHideContent()) {
                String contentRating = this.seriesList.get(i).getContentRating();
                if(!Arrays.asList(Constants.HIDDEN_CONTENT).contains(contentRating)) {
                    adapter.add(this.seriesList.get(i));
                }
            } else {
                adapter.add(this.seriesList.get(i));
            }
        }
        // Setting the same adapter on each result attaches it to the grid the first time.
        setAdapter(adapter);
    }

    /**
     * Display a Toast message upon error with loading series list
     */
    private void handleSeriesError(Throwable error) {
        // The Throwable is not inspected; every failure shows the same short Toast.
        Toast.makeText(getLifecycleActivity(), R.string.message_series_failure, Toast.LENGTH_SHORT).show();
    }
}
