/*
 * Shows a five-column grid of saved movies and series and opens the matching detail screen when an
 * item is clicked. The list must be supplied through setItems before onCreateView runs, because
 * the adapter is built with whatever list the field holds at that moment.
 */
package com.melverio;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melverio.model.Movie;
import com.melverio.model.Series;
import com.melverio.model.Video;
import com.melverio.movie.MovieDetailActivity;
import com.melverio.series.SeriesDetailActivity;
import com.melverio.video.FavAdapter;
import com.melverio.video.RecommendedClickListener;

import java.util.List;

public class FavFragment extends Fragment {

    /**
     * Null until setItems is called; the adapter gets this reference as it stands when the view is
     * created.
     */
    private List<Video> videoList;

    RecyclerView rvFav;

    public FavFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layoutView = inflater.inflate(R.layout.fragment_fav, container, false);
        rvFav = layoutView.findViewById(R.id.fav_recycler);
        rvFav.setLayoutManager(new GridLayoutManager(layoutView.getContext(),5));
        rvFav.setAdapter(new FavAdapter(new RecommendedClickListener() {
            @Override
            public void handleRecommendedClick(Video video) {
                // Series and movies open different detail screens under different extra keys, with
                // the id sent as text: an id of 12 travels as "12". A Video of any other type does
                // nothing.
                if (video instanceof Series) {
                    Intent seriesIntent = new Intent(getActivity(), SeriesDetailActivity.class);
                    seriesIntent.putExtra("series_id", String.valueOf(video.getId()));
                    startActivity(seriesIntent);
                }
                else if (video instanceof Movie) {
                    Intent movieIntent = new Intent(getActivity(), MovieDetailActivity.class);
                    movieIntent.putExtra("movie_id", String.valueOf(video.getId()));
                    startActivity(movieIntent);
                }
            }
        },videoList));

        return layoutView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Calling this after the view exists does not change the grid, because the adapter still holds
     * the earlier list.
     */
    public void setItems(List<Video> videoList) {
        this.videoList = videoList;
    }
}
