/*
 * A Leanback Presenter that shows Banner items in KidsBannerView cards. Each card is created with
 * the fixed size value 4 and this presenter's enabled flag. On bind it sets the title, hides the
 * rating, content-rating and progress views, and loads the poster with Glide. Items that are not
 * Banner instances are left untouched, and each child view is null-checked before use.
 */
package app.home;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import app.layout.DeviceLayoutHelper;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.melverio.R;
import com.melverio.model.Banner;

public final class BannerPresenter extends Presenter {

    /**
     * This flag is passed unchanged to every KidsBannerView this presenter creates.
     */
    public final boolean enabled;
    /**
     * The size is final and set inline, so every card is built with 4.
     */
    public final int cardSize = 4;

    public BannerPresenter(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        KidsBannerView cardView = new KidsBannerView(cardSize, parent.getContext(), enabled);
        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        if (item instanceof Banner) {
            Banner banner = (Banner) item;
            KidsBannerView cardView = (KidsBannerView) viewHolder.view;

            TextView titleView = cardView.title;
            if (titleView != null) {
                // A null title is shown as an empty string, and the text is always bold.
                titleView.setText(banner.getTitle() != null ? banner.getTitle() : "");
                cardView.title.setTypeface(null, Typeface.BOLD);
                // Screens that DeviceLayoutHelper reports as small get 14sp titles, and all others
                // get 18sp.
                if (DeviceLayoutHelper.isSmallScreen(cardView.getContext())) {
                    cardView.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                } else {
                    cardView.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
                }
            }

            // Hide the views banners don't use
            View ratingView = cardView.rating;
            if (ratingView != null) {
                ratingView.setVisibility(View.GONE);
            }
            View badgeView = cardView.contentRating;
            if (badgeView != null) {
                badgeView.setVisibility(View.GONE);
            }
            View overlayView = cardView.progressBar;
            if (overlayView != null) {
                overlayView.setVisibility(View.GONE);
            }

            // The poster loads only when its URL is non-null and not blank after trimming.
            // Otherwise the image view is not touched, so a recycled card keeps the image it
            // showed before.
            if (cardView.image != null && banner.getPosterImage() != null
                    && !banner.getPosterImage().trim().isEmpty()) {
                // override(380, 214) makes Glide decode to that pixel size whatever the view's
                // size is. Priority.HIGH orders these loads ahead of normal-priority ones.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.default_movie_image)
                        .error(R.drawable.default_movie_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(false)
                        .priority(Priority.HIGH)
                        .override(380, 214);
                Glide.with(cardView.getContext())
                        .load(banner.getPosterImage())
                        .apply(options)
                        .into(cardView.image);
                banner.getTitle();
            }
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        KidsBannerView cardView = (KidsBannerView) viewHolder.view;
    }
}
