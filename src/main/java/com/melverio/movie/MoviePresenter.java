package com.melverio.movie;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.b0_2;

import com.bumptech.glide.c_2;
import com.melverio.R;
import com.melverio.model.Movie;

import m2.d_2;

import util.InstallCallback;

import w1.j_2;

/**
 * Binds Movie items to MovieCardView cards. Every card made here uses card type 4, which gives the
 * 12 corner radius.
 */
public class MoviePresenter extends b0_2 {
    public final boolean hasFocusBorder;
    public final int cardType;

    public MoviePresenter(boolean hasFocusBorder) {
        this.cardType = 4;
        this.hasFocusBorder = hasFocusBorder;
    }

    @Override
    public final b0_2.a_2 d(ViewGroup parent) {
        return new b0_2.a_2(new MovieCardView(cardType, parent.getContext(), hasFocusBorder));
    }

    @Override
    public void c(b0_2.a_2 viewHolder, Object item) {
        MovieCardView cardView = (MovieCardView) viewHolder.a;
        Movie movie = (Movie) item;

        d_2 options = new d_2()
                .k(R.drawable.default_movie_image)
                .h(j_2.a);

        c_2.f(cardView.getContext())
                .r(movie.getImageUrl(cardView.getContext()))
                .b(options)
                .e(cardView.image);

        cardView.rating.setText(movie.getRating());
        cardView.title.setText(movie.getTitle());
        cardView.contentRating.setText(movie.getContentRating());

        // Display progress bar for watched content
        int progress = movie.getPercentage();
        // Unlike the detail screen, any positive percentage shows the bar, including 100.
        if (progress > 0) {
            cardView.watchProgressBar.setVisibility(View.VISIBLE);
            cardView.watchProgressBar.setProgress(progress);
            movie.getTitle();
        } else {
            cardView.watchProgressBar.setVisibility(View.GONE);
        }

        boolean isTabletMode = InstallCallback.isTablet(cardView.getContext());
        // Non-tablet devices get a 15 sp title. Tablets keep the size set in the layout.
        if (!isTabletMode) {
            cardView.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        }

        if (item instanceof Movie) {
            // The card's tag holds the movie id as an Integer.
            cardView.setTag(movie.getId());
        }
    }

    @Override
    public final void e(b0_2.a_2 viewHolder) {}
}
