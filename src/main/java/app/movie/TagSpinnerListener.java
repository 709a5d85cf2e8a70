package app.movie;

import android.view.View;
import android.widget.AdapterView;

import com.melverio.R;
import com.melverio.movie.MovieSearchActivity;

import io.reactivex.schedulers.Schedulers;

/**
 * Tag spinner of the movie search: a picked tag lists the movies carrying it.
 */
public final class TagSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final MovieSearchActivity activity;

    public TagSpinnerListener(MovieSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String selectedItem = (String) parent.getItemAtPosition(position);

        // The placeholder entry starts no search.
        if (selectedItem.equals(activity.getString(R.string.select_tag))) return;
        activity.gridFragment.setMovieListSingle(activity.presenter.network.apiService.searchMovieByTag(selectedItem).subscribeOn(Schedulers.io()));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
