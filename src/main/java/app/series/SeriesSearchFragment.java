/*
 * Leanback vertical grid that shows series cards and opens a series' detail screen on click.
 * onCreate sets the column count, builds the card adapter and the parental control helper. Results
 * arrive through subscribeSeries, which keeps one active subscription at a time, handing results
 * to ResponseHandler and errors to MultiActionConsumer. The subscription is disposed in onStop.
 */
package app.series;

import android.content.Intent;
import android.os.Bundle;

import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.VerticalGridPresenter;

import app.handlers.MultiActionConsumer;
import app.handlers.ResponseHandler;
import app.layout.DeviceLayoutHelper;
import app.ui.ParentalControl;

import com.melverio.model.Series;
import com.melverio.series.SeriesDetailActivity;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class SeriesSearchFragment extends VerticalGridSupportFragment {
    public ParentalControl helper;

    public static final int DEFAULT_ROW = 0;
    public Disposable disposable;

    public ArrayObjectAdapter adapter;
    public List<Series> seriesList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VerticalGridPresenter settings = new VerticalGridPresenter();
        // Falls back to 6 columns when the fragment has no activity yet.
        int columns = (getActivity() != null) ? DeviceLayoutHelper.getColumnCount(getActivity()) : 6;
        settings.setNumberOfColumns(columns);
        setGridPresenter(settings);

        boolean mIsTvDevice = DeviceLayoutHelper.isTvDevice(getActivity());
        SeriesCardPresenter mCardPresenter = new SeriesCardPresenter(mIsTvDevice);
        adapter = new ArrayObjectAdapter(mCardPresenter);

        helper = new ParentalControl(getActivity());
        // A click opens the series' detail screen, its id passed as a string under "series_id".
        setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
            Intent intent = new Intent(getActivity(), SeriesDetailActivity.class);
            intent.putExtra("series_id", String.valueOf(((Series) item).getId()));
            startActivity(intent);
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onStop() {
        super.onStop();
        // dispose is a no-op on a Disposable that is already disposed, so a later subscribeSeries
        // or onStop can call it again.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Callers choose the subscribe scheduler, as TagSpinnerListener does with Schedulers.io().
     * Only delivery on the main thread is added here.
     */
    public void subscribeSeries(Single<List<Series>> observable) {
        // Cancels the previous search, so an older response that arrives late cannot replace newer
        // results.
        if (disposable != null) {
            disposable.dispose();
        }
        this.disposable = observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ResponseHandler(this, 18),
                        new MultiActionConsumer(this, 13));
    }
}
