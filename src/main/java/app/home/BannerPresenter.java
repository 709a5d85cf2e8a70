package app.home;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import app.util.DeviceUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.melverio.R;
import com.melverio.model.Banner;

/**
 * Leanback presenter that shows banners as KidsBannerView cards, always at size 4.
 */
public final class BannerPresenter extends Presenter {

    public final boolean enabled;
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
        // Items that are not Banners are left untouched, so a recycled view keeps its earlier
        // content.
        if (item instanceof Banner) {
            Banner banner = (Banner) item;
            KidsBannerView cardView = (KidsBannerView) viewHolder.view;

            TextView titleView = cardView.titleView;
            // The title is bold, 14sp on small screens and 18sp otherwise. A null title shows as
            // empty.
            if (titleView != null) {
                titleView.setText(banner.getTitle() != null ? banner.getTitle() : "");
                cardView.titleView.setTypeface(null, Typeface.BOLD);
                if (DeviceUtils.isSmallScreen(cardView.getContext())) {
                    cardView.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                } else {
                    cardView.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
                }
            }

            // Hide the views banners don't use
            View ratingView = cardView.ratingView;
            // These are hidden again on every bind, so they stay hidden on reused views.
            if (ratingView != null) {
                ratingView.setVisibility(View.GONE);
            }
            View badgeView = cardView.badgeView;
            if (badgeView != null) {
                badgeView.setVisibility(View.GONE);
            }
            View overlayView = cardView.overlayView;
            if (overlayView != null) {
                overlayView.setVisibility(View.GONE);
            }

            // A null or blank poster URL skips the load, so the poster view keeps whatever an
            // earlier bind loaded into it.
            if (cardView.posterView != null && banner.getPosterImage() != null
                    && !banner.getPosterImage().trim().isEmpty()) {
                // 380 by 214 is a ratio of about 1.78, close to 16:9.
                m2.d_2 options = new m2.d_2()
                        .t(R.drawable.default_movie_image)
                        .k(R.drawable.default_movie_image)
                        .h(w1.j_2.a)
                        .z(false)
                        .u(Priority.HIGH)
                        .s(380, 214);
                Glide.with(cardView.getContext())
                        .load(banner.getPosterImage())
                        .apply(options)
                        .into(cardView.posterView);
                banner.getTitle();
            }
        }
    }

    @Override
    public void e(Presenter.ViewHolder viewHolder) {
        KidsBannerView cardView = (KidsBannerView) viewHolder.view;
    }
}
