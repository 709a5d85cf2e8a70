/*
 * Creates kids slide cards and fills them from KidsContent items. onCreateViewHolder builds an
 * empty KidsSlideCardView. onBindViewHolder then loads its image through Glide, sets the texts,
 * shows or hides the watch progress bar, and tags the view with the item's id. Holders are reused
 * across items, so each bind has to set every field it touches.
 */
package com.melverio.kids;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import app.layout.DeviceLayoutHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.melverio.R;
import com.melverio.model.KidsContent;


/**
 * Presenter for kids slide cards.
 */
public final class KidsSlidePresenter extends Presenter {

    /**
     * Always 4, so cards take the non-3 corner radius in KidsSlideCardView.
     */
    public final int viewType;
    public final boolean enableFocus;

    /**
     * The flag is stored as enableFocus and handed to each card as its third constructor argument.
     */
    public KidsSlidePresenter(boolean isMovies) {
        this.viewType = 4;
        this.enableFocus = isMovies;
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        KidsContent content = (KidsContent) item;
        final KidsSlideCardView cardView = (KidsSlideCardView) viewHolder.view;
        // The same drawable is shown while loading and on failure. Images are center-cropped and
        // decoded at 380×214 px, close to the card's 16:9 shape.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.default_movie_image)
                .error(R.drawable.default_movie_image).transform(new CenterCrop())
                .skipMemoryCache(false).priority(Priority.HIGH).override(380, 214);
        // Cover URL when it has non-blank text, otherwise the poster URL as is.
        String bestImageUrl = content.getBestImageUrl();
        if (content.hasCoverImage()) {
            content.getTitle();
        } else {
            content.getTitle();
        }
        Glide.with(cardView.getContext()).load(bestImageUrl).apply(options).into(cardView.image);
        cardView.rating.setText(content.getRating());
        cardView.title.setText(content.getTitle());
        cardView.contentRating.setText(content.getContentRating());
        int percentage = content.getPercentage();
        // The else branch hides a bar a reused card may still show from its previous item; any
        // value of 0 or less hides it.
        if (percentage > 0) {
            cardView.watchProgressBar.setVisibility(View.VISIBLE);
            cardView.watchProgressBar.setProgress(percentage);
        } else {
            cardView.watchProgressBar.setVisibility(View.GONE);
        }
        // Phones get a 14 sp title; on tablets the size from the layout stays.
        if (!DeviceLayoutHelper.isTablet(cardView.getContext())) {
            cardView.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        }
        viewHolder.view.setTag(content.getId());
    }

    @Override
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        KidsSlideCardView cardView = new KidsSlideCardView(viewType, context, enableFocus);
        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder vh) {
    }
}
