/*
 * Builds a leanback card for a radio station whose outer size is 92% of the device card width and
 * of a 16:9 height derived from that width. After binding its views, the constructor sizes the
 * focus-border wrapper and the card itself and rounds the CardView corners. It also attaches a
 * focus listener for the border and hides the rating, content-rating and progress views.
 * setupImage gives the logo the padded fit-centre layout that SlideLogoListener replaces on a
 * successful load.
 */
package com.melverio.radio;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cards.BaseCardView;

import com.melverio.R;
import com.melverio.base.FocusBorderWrapper;
import com.melverio.model.Radio;

import app.layout.DeviceLayoutHelper;

import app.channel.listener.FocusBorderListener;

public class RadioSlideCardView extends BaseCardView<Radio> {

    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.rating)
    TextView rating;
    @BindView(R.id.content_rating)
    TextView contentRating;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.watch_progress_bar)
    ProgressBar watchProgressBar;

    public RadioSlideCardView(int cardType, Context context, boolean hasLogo) {
        super(cardType, context, hasLogo);
        // Fills the @BindView fields, so the visibility checks below can use them.
        ButterKnife.bind(this);
        
        int baseWidth = DeviceLayoutHelper.getCardWidthDp(getContext());
        float dpWidth = DeviceLayoutHelper.dpToPx(getContext(), baseWidth);
        int cardWidth = Math.round(dpWidth * 0.92f);

        // 0.5625 is 9/16, and the int cast truncates: a 250dp width gives 140.625, kept as 140dp.
        int baseHeightFromWidth = (int)(DeviceLayoutHelper.getCardWidthDp(getContext()) * 0.5625f);
        float dpHeight = DeviceLayoutHelper.dpToPx(getContext(), baseHeightFromWidth);
        int cardHeight = Math.round(dpHeight * 0.92f);

        View wrapperView = findViewById(R.id.focus_border_wrapper);
        if (wrapperView != null) {
            ViewGroup.LayoutParams layoutParams = wrapperView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = cardWidth;
                layoutParams.height = cardHeight;
                wrapperView.setLayoutParams(layoutParams);
            } else {
                // A wrapper with no layout params yet gets new FrameLayout params of the same
                // size.
                wrapperView.setLayoutParams(new FrameLayout.LayoutParams(cardWidth, cardHeight));
            }
        }
        
        this.setLayoutParams(new FrameLayout.LayoutParams(cardWidth, cardHeight));

        FocusBorderWrapper wrapper = findViewById(R.id.focus_border_wrapper);
        CardView cardView = findViewById(R.id.card_view);
        if (cardView == null) {
            // When the layout has no view with the card_view id, the first CardView found in the
            // hierarchy is used instead.
            cardView = findCardView(this);
        }
        if (cardView != null) {
            // Card type 3 gets a radius of 10 and every other type 12; the same value is handed to
            // the focus listener.
            float radiusDp = (cardType == 3) ? 10f : 12f;
            cardView.setRadius(radiusDp);
            cardView.setPreventCornerOverlap(false);
            cardView.setUseCompatPadding(false);
            
            this.setOnFocusChangeListener(new FocusBorderListener(cardView, radiusDp, wrapper));
        }

        if (this.rating != null) {
            this.rating.setVisibility(View.GONE);
        }
        if (this.contentRating != null) {
            this.contentRating.setVisibility(View.GONE);
        }
        if (this.watchProgressBar != null) {
            this.watchProgressBar.setVisibility(View.GONE);
        }
    }

    public ImageView getCoverImageView() {
        return this.image;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.card_radio_slide_tv;
    }

    public final void setupImage() {
        int paddingDp = 12;
        // 12dp is rounded to the nearest pixel, e.g. 24px at density 2 (24 + 0.5, truncated).
        int paddingPx = (int) (paddingDp * getResources().getDisplayMetrics().density + 0.5f);
        this.image.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        this.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public final CardView findCardView(View view) {
        // A depth-first search that checks the view itself, then its children in order, and
        // returns the first CardView it meets or null.
        if (view instanceof CardView) {
            return (CardView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CardView found = findCardView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }


}
