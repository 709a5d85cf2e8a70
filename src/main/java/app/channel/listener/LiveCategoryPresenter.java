/*
 * Leanback presenter that creates a LiveCategoryCardView for each holder and fills it from a
 * LiveCategory. Binding sets the localized name and picks a fallback background: a dedicated one
 * for the category with id -1, otherwise one of five chosen by the name hash. It then loads the
 * background image with Glide or clears the image view. The tag of the holder view is set to the
 * category id, or to null for a null item.
 */
package app.channel.listener;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

import com.melverio.R;
import com.melverio.model.LiveCategory;

public final class LiveCategoryPresenter extends Presenter {

    public final int cardType;
    public final boolean useModernCategoryLayout;

    public LiveCategoryPresenter(int cardType, boolean useModernCategoryLayout) {
        this.cardType = cardType;
        this.useModernCategoryLayout = useModernCategoryLayout;
    }

    @Override
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Context context = parent.getContext();


        LiveCategoryCardView cardView = new LiveCategoryCardView(cardType, context, useModernCategoryLayout);

        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        LiveCategory category = (LiveCategory) item;
        LiveCategoryCardView cardView = (LiveCategoryCardView) viewHolder.view;

        // A null item leaves the card's text and images as an earlier bind left them, and only the
        // tag is reset.
        if (category != null) {

            Context context = cardView.getContext();

            String localizedName = category.getLocalizedName(context);

            cardView.nameView.setText(localizedName);

            int fallbackDrawableRes;
            if (category.getId() == -1) {
                fallbackDrawableRes = R.drawable.live_category_fallback_all;
            } else {
                // A null name hashes as the empty string. Example: a hash of -12 gives -12 % 5 = -2,
                // and its absolute value picks index 2.
                int safeHash = Math.abs((localizedName != null ? localizedName : "").hashCode() % 5);
                // safeHash already lies in 0..4, so the second modulo keeps the same value.
                fallbackDrawableRes = LiveCategoryCardView.fallbackDrawables[safeHash % 5];
            }
            cardView.fallbackView.setBackgroundResource(fallbackDrawableRes);

            String backgroundUrl = category.getBackgroundImageUrl();

            ImageView imageView = cardView.imageView;
            // The image view is made visible in both branches, and without a URL it is emptied
            // rather than hidden.
            imageView.setVisibility(View.VISIBLE);

            if (backgroundUrl != null && !backgroundUrl.isEmpty()) {

                // Images are decoded at 640 by 360, cropped to fill, cached on disk in both
                // original and transformed form, and shown without a fade.
                com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions().override(640, 360)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .centerCrop()
                        .dontAnimate();
                com.bumptech.glide.Glide.with(context)
                        .load(backgroundUrl)
                        .apply(requestOptions)
                        .into(imageView);
            } else {
                com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(context);
                // Clearing cancels any pending load on a recycled view, so an image from an
                // earlier category cannot land after the reset.
                requestManager.clear(imageView);
                imageView.setImageDrawable(null);
            }
        }


        viewHolder.view.setTag(category != null ? Integer.valueOf(category.getId()) : null);
    }

    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }
}
