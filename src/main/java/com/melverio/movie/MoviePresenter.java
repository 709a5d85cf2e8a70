/*
 * Binds Movie items into MovieCardView cards for leanback rows. onCreateViewHolder builds a card
 * of type 4 with the chosen focus-border setting, and onBindViewHolder fills it with the poster,
 * rating, title, content rating and watch progress.
 */
package com.melverio.movie;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.melverio.R;
import com.melverio.model.Movie;

import app.layout.DeviceLayoutHelper;

public class MoviePresenter extends Presenter {
    public final boolean hasFocusBorder;
    public final int cardType;

    public MoviePresenter(boolean hasFocusBorder) {
        // The card type is fixed at 4, which gives MovieCardView its 12 px corner radius.
        this.cardType = 4;
        this.hasFocusBorder = hasFocusBorder;
    }

    @Override
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new Presenter.ViewHolder(new MovieCardView(cardType, parent.getContext(), hasFocusBorder));
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        MovieCardView cardView = (MovieCardView) viewHolder.view;
        Movie movie = (Movie) item;

        // Glide caches both the source and the transformed images on disk and shows the default
        // movie image when loading fails.
        RequestOptions options = new RequestOptions()
                .error(R.drawable.default_movie_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(cardView.getContext())
                .load(movie.getImageUrl(cardView.getContext()))
                .apply(options)
                .into(cardView.image);

        cardView.rating.setText(movie.getRating());
        cardView.title.setText(movie.getTitle());
        cardView.contentRating.setText(movie.getContentRating());

        // Display progress bar for watched content
        int progress = movie.getPercentage();
        // Any positive percentage shows the bar, including 100 and above; the else branch hides it
        // so a recycled card does not keep the previous movie's bar.
        if (progress > 0) {
            cardView.watchProgressBar.setVisibility(View.VISIBLE);
            cardView.watchProgressBar.setProgress(progress);
            movie.getTitle();
        } else {
            cardView.watchProgressBar.setVisibility(View.GONE);
        }

        boolean isTabletMode = DeviceLayoutHelper.isTablet(cardView.getContext());
        // Outside tablet mode the title is set to 15 sp; tablets keep the size from the layout.
        if (!isTabletMode) {
            cardView.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        }

        if (item instanceof Movie) {
            // The movie id is stored as the view tag so it can be read back from the card view.
            cardView.setTag(movie.getId());
        }
    }

    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {}
}
