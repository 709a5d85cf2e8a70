/*
 * Supplies RadioSlideCardView cards to a leanback row and binds a station into each: the title,
 * the logo loaded by Glide with the radio icon as placeholder and error, and the station id as the
 * view's tag.
 */
package com.melverio.radio;

import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.melverio.R;
import com.melverio.model.Radio;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

public final class RadioSlidePresenter extends Presenter {
    public final int cardType;
    public final boolean showLogo;

    public RadioSlidePresenter(boolean showLogo) {
        // Fixed at 4, so every card created here gets the corner radius used for types other than
        // 3.
        this.cardType = 4;
        this.showLogo = showLogo;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new Presenter.ViewHolder(new RadioSlideCardView(this.cardType, parent.getContext(), this.showLogo));
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
        Radio radio = (Radio) item;
        RadioSlideCardView cardView = (RadioSlideCardView) holder.view;

        if (radio != null) {
            cardView.title.setText(radio.getName() != null ? radio.getName() : "");

            // The padded layout is set before loading so the placeholder and error images show
            // inset; SlideLogoListener removes the padding when the image arrives.
            if (radio.hasLogo()) {
                cardView.setupImage();
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.ic_radio)
                        .error(R.drawable.ic_radio)
                        .transform(new CenterCrop())
                        .skipMemoryCache(false)
                        .priority(Priority.HIGH);
                Glide.with(cardView.getContext())
                        .load(radio.getLogoLink())
                        .apply(options)
                        .listener(new SlideLogoListener(cardView))
                        .into(cardView.image);
            } else {
                // Cancels any load still pending on this recycled card before showing the icon.
                Glide.with(cardView.getContext()).clear(cardView.image);
                cardView.setupImage();
                cardView.image.setImageResource(R.drawable.ic_radio);
            }
        }

        // A null item only resets the tag to null; the title and image keep whatever an earlier
        // bind left.
        cardView.setTag(radio != null ? radio.getId() : null);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder holder) {
    }
}
