package app.series;

import android.os.Bundle;

import androidx.appcompat.app.x_2;

import app.device.InstallCallback;
import app.grid.FilterSettings;
import app.handlers.MultiActionConsumer;
import app.handlers.ResponseHandler;
import app.layout.solver.DeviceLayoutHelper;

import com.melverio.model.Series;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class SeriesSearchFragment extends androidx.leanback.app.f_2 {
    public x_2 helper;

    public static final int DEFAULT_ROW = 0;
    public Disposable disposable;

    public androidx.leanback.widget.a_2 adapter;
    public List<Series> seriesList;

    @Override
    public void H(Bundle savedInstanceState) {
        super.H(savedInstanceState);
        FilterSettings settings = new FilterSettings();
        // Falls back to 6 columns when no context is available.
        int columns = (q() != null) ? DeviceLayoutHelper.columnsFor(q()) : 6;
        settings.setColumns(columns);
        n0(settings);

        // The TV flag is passed to every card the presenter creates.
        boolean mIsTvDevice = InstallCallback.isTvDevice(q());
        SeriesCardPresenter mCardPresenter = new SeriesCardPresenter(mIsTvDevice);
        adapter = new androidx.leanback.widget.a_2(mCardPresenter);

        helper = new x_2(q());
        o0(new com.google.android.exoplayer2.ext.flac.b_2(this, 9));
    }

    @Override
    public void E() {
        super.E();

    }

    @Override
    public void S() {
        super.S();
        // Disposing stops delivery of a pending search result after this point.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Results are observed on the main thread. The caller chooses the scheduler the request runs
     * on.
     */
    public void subscribeSeries(Single<List<Series>> observable) {
        this.disposable = observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ResponseHandler(this, 18),
                        new MultiActionConsumer(this, 13));
    }
}
