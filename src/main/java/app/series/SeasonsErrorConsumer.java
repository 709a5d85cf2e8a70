/*
 * Error handler for the season requests of the series detail screen. Mode 0 hides the continue
 * watching container; any other mode, such as the 1 that SeriesInfoConsumer passes, shows a short
 * toast.
 */
package app.series;

import android.view.View;
import android.widget.Toast;

import com.melverio.series.SeriesDetailActivity;

import io.reactivex.functions.Consumer;

public final class SeasonsErrorConsumer implements Consumer<Throwable> {
    public final int mode;
    public final SeriesDetailActivity activity;
    @Override public void accept(Throwable throwable) {
        switch (mode) {
            // Mode 0 tells the user nothing; it only hides the container.
            case 0:
                activity.continueWatchingContainer.setVisibility(View.GONE);
                return;
            default:
                Toast.makeText(activity, "Failed to load seasons", Toast.LENGTH_SHORT).show();
                return;
        }
    }

    public SeasonsErrorConsumer(SeriesDetailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
