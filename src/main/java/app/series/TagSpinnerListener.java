/*
 * Spinner listener that searches series by the selected tag name. It passes the request,
 * subscribed on the io scheduler, to the search fragment, which delivers it on the main thread.
 * The placeholder entry equal to the select_tag string is ignored, and clearing the selection does
 * nothing.
 */
package app.series;

import android.view.View;
import android.widget.AdapterView;

import com.melverio.R;
import com.melverio.series.SeriesSearchActivity;

import io.reactivex.schedulers.Schedulers;

public final class TagSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final SeriesSearchActivity activity;

    public TagSpinnerListener(SeriesSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner's items must be Strings; the cast fails otherwise.
        String selectedItem = (String) parent.getItemAtPosition(position);

        if (selectedItem.equals(activity.getString(R.string.select_tag))) return;
        activity.movieSearchFragment.subscribeSeries(activity.repository.network.apiService.searchSeriesByTag(selectedItem).subscribeOn(Schedulers.io()));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
