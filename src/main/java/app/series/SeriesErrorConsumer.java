/*
 * Error handler for the series detail requests. Mode 0 shows a toast that the series failed to
 * load; any other mode, such as the 1 that SeriesInfoConsumer passes for its recommendations
 * request, drops the error.
 */
package app.series;

import android.widget.Toast;

import com.melverio.series.SeriesDetailActivity;

import io.reactivex.functions.Consumer;

public final class SeriesErrorConsumer implements Consumer<Throwable> {
    public final int mode;
    public final SeriesDetailActivity activity;
    @Override public void accept(Throwable throwable) {
        switch (mode) {
            case 0:
                Toast.makeText(activity, "Failed to load series", Toast.LENGTH_SHORT).show();
                return;
            default:
                // A failed recommendations request is ignored
                return;
        }
    }

    public SeriesErrorConsumer(SeriesDetailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
