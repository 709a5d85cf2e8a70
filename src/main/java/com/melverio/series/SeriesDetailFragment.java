/*
 * Screen fragment showing one series' cover, text fields, categories, tags and favorite state.
 * setSeries(String) starts an asynchronous load. The loaded Series is then applied on the main
 * thread, and its cover URL is passed to the OnSeriesLoadedListener. The favorite flag is
 * reconciled with the copy the view model stores. The play button opens SeriesDetailActivity, and
 * the favorite button toggles the stored flag. Both do nothing until a series has loaded.
 */
package com.melverio.series;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melverio.R;
import com.melverio.data.observable.SeriesViewModel;
import com.melverio.model.Category;
import com.melverio.model.Series;
import com.melverio.model.Tag;
import com.melverio.util.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Locale;

public class SeriesDetailFragment extends Fragment {
    private final String TAG = "showtv";

    private ImageView image;
    private TextView title, rating, description, categoryList, tagList, contentRating;
    private Button playButton;
    private AppCompatImageButton favoriteButton;

    private int selectedEpisodePosition, selectedSeasonPosition;

    private Disposable seriesDisposable;
    private SeriesViewModel viewModel;

    private Series series;

    /**
     * Receives the cover URL each time a loaded series is applied while the fragment has a
     * context.
     */
    OnSeriesLoadedListener onSeriesLoadedListener;

    /**
     * The view model is built at once, so setSeries(String) can be called before the fragment is
     * attached.
     */
    public SeriesDetailFragment(OnSeriesLoadedListener onSeriesLoadedListener, Context context) {
        this.onSeriesLoadedListener = onSeriesLoadedListener;
        this.viewModel = new SeriesViewModel(context);
    }

    /**
     * Used when the framework recreates the fragment; onAttach then builds the view model, and a
     * host that implements OnSeriesLoadedListener becomes the listener.
     */
    public SeriesDetailFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // An instance made with the two-argument constructor already has a view model, so it keeps
        // its own listener and the host is never consulted.
        if (viewModel == null) {
            viewModel = new SeriesViewModel(context);
            if (context instanceof OnSeriesLoadedListener) {
                onSeriesLoadedListener = (OnSeriesLoadedListener) context;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Loads asynchronously and applies the result on the main thread. onDestroy drops the
     * subscription.
     */
    public void setSeries(String seriesId){
        // this::setSeries resolves to the private setSeries(Series) overload, which takes the
        // loaded object rather than an id.
        seriesDisposable = viewModel.getSeries(seriesId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setSeries, this::handleSeriesError);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_series_info, container,  false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        image = view.findViewById(R.id.image);
        title = view.findViewById(R.id.title);
        rating = view.findViewById(R.id.rating);
        categoryList = view.findViewById(R.id.category);
        tagList = view.findViewById(R.id.tags);
        contentRating = view.findViewById(R.id.content_rating);
        description = view.findViewById(R.id.description);
        // Lets a description longer than the TextView scroll inside it.
        description.setMovementMethod(new ScrollingMovementMethod());
        favoriteButton = view.findViewById(R.id.button_favorite);
        playButton = view.findViewById(R.id.button_play);

        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                favorite(view);
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the series screen; the id is read on click, so nothing happens until the
                // series has loaded.
                if (series == null) return;
                Intent videoIntent = new Intent(getActivity(), SeriesDetailActivity.class);
                videoIntent.putExtra("series_id", String.valueOf(series.getId()));
                startActivity(videoIntent);
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();

        Log.d("Jordan", "onStop: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing keeps a pending load from touching views after the fragment is destroyed.
        if(seriesDisposable != null)
            seriesDisposable.dispose();
    }

    /**
     * Applies a loaded series. The Glide image and the listener URL are set only while getContext
     * is non-null. The listener URL is api_link followed by "series/id/<id>/cover", so id 42 gives
     * api_link + "series/id/42/cover". The error drawable replaces a failed image load.
     */
    private void setSeries(Series series) {

        RequestOptions options = new RequestOptions()
                .error(R.drawable.default_movie_image);

        this.series = series;
        if(getContext() != null) {
            Glide.with(getContext()).load(Util.formatSeriesImageUrl(getContext().getString(R.string.api_link), this.series.getId())).apply(options).into(image);
            String imageUrl = String.format(Locale.ENGLISH, "%sseries/id/%d/cover", getContext().getString(R.string.api_link), this.series.getId());
            onSeriesLoadedListener.loadImage(imageUrl);
        }
        if(this.series != null) {
            this.title.setText(this.series.getTitle());
            this.description.setText(this.series.getDescription());
            this.rating.setText(this.series.getRating());
            this.contentRating.setText(this.series.getContentRating());

            this.categoryList.setText(formatCategoryString(this.series.getCategoryList()));
            this.tagList.setText(formatTagString(this.series.getTagList()));

            // Synchronous lookup of the stored copy by numeric id, unlike the String overload,
            // which returns an observable. A series not yet stored is inserted and shown as not
            // favorite. For a stored one, its saved flag overrides the loaded object's and picks
            // the icon.
            Series favoriteSeries = viewModel.getSeries(this.series.getId());

            if(favoriteSeries == null) {
                viewModel.insert(this.series);
                this.favoriteButton.setImageResource(R.drawable.ic_fav);
            } else {
                this.series.setIsFavorite(favoriteSeries.isFavorite());
                if (favoriteSeries.isFavorite()) {
                    this.favoriteButton.setImageResource(R.drawable.ic_fav_filled);
                } else {
                    this.favoriteButton.setImageResource(R.drawable.ic_fav);
                }
            }

        }
    }

    /**
     * Joins tag names with " | ", so [Drama, Action] gives "Drama | Action" and an empty list
     * gives "". Language "ar" uses getNameAr; any other language uses getName. The break on the
     * last index ends the loop just as the loop condition would.
     */
    public String formatTagString(List<Tag> tagList){
        StringBuilder tags = new StringBuilder();

        for(int i = 0; i < tagList.size(); i++){
            if(viewModel.getLanguage().equals("ar")){
                tags.append(tagList.get(i).getNameAr());
            }else {
                tags.append(tagList.get(i).getName());
            }

            if(i != tagList.size() - 1){
                tags.append( " | ");
            }else{
                break;
            }
        }

        return tags.toString();
    }

    /**
     * Same joining and language rules as formatTagString, applied to categories.
     */
    public String formatCategoryString(List<Category> tagList){
        StringBuilder tags = new StringBuilder();

        for(int i = 0; i < tagList.size(); i++){

            if(viewModel.getLanguage().equals("ar")){
                tags.append(tagList.get(i).getNameAr());
            }else {
                tags.append(tagList.get(i).getName());
            }

            if(i != tagList.size() - 1){
                tags.append( " | ");
            }else {
                break;
            }

        }

        return tags.toString();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Toggles the favorite state. The view model is updated first, then the local flag and the
     * icon, so the button stays in step with the stored value.
     */
    public void favorite(View view) {


        if (series == null) return;
        if (series.isFavorite()) {
            viewModel.unfavorite(series);
            series.setIsFavorite(false);
            favoriteButton.setImageResource(R.drawable.ic_fav);
        } else {
            viewModel.favorite(series);
            series.setIsFavorite(true);
            favoriteButton.setImageResource(R.drawable.ic_fav_filled);

        }
    }

    public interface OnSeriesLoadedListener {
        void loadImage(String url);
    }

    /**
     * Shows a short failure toast and logs the throwable with its stack trace.
     */
    private void handleSeriesError(Throwable throwable) {
        Toast.makeText(getActivity(), R.string.message_series_failure, Toast.LENGTH_SHORT).show();
        Log.e(TAG, "Failed to load series", throwable);
    }
}
