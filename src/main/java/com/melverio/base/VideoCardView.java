/*
 * Card that shows a Video. The constructor sizes the card from the device card width, rounds its
 * CardView corners and wires a focus listener to the border wrapper. bindVideo then fills the
 * poster, rating, title, content rating and a watch-progress bar, and can be called again to show
 * other data. setSpecialFrame toggles an overlay image independently of the bound video.
 */
package com.melverio.base;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.melverio.R;
import com.melverio.model.Movie;
import com.melverio.model.Video;

import cards.BaseCardView;

import app.channel.listener.FocusBorderListener;
import app.layout.DeviceLayoutHelper;

public class VideoCardView extends BaseCardView<Video> {

    @BindView(R.id.image) ImageView image;
    @BindView(R.id.rating) TextView rating;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.content_rating) TextView contentRating;
    @BindView(R.id.watch_progress_bar) ProgressBar watchProgressBar;

    public VideoCardView(int cardType, Context context, boolean selectable) {
        super(cardType, context, selectable);
        // Runs after the superclass constructor, so the @BindView fields can be used only from
        // this line on.
        ButterKnife.bind(this);

        // Dynamic size calculation based on the device
        int cardWidthDp = DeviceLayoutHelper.getCardWidthDp(getContext());
        int width = DeviceLayoutHelper.dpToPx(getContext(), cardWidthDp);
        // Height keeps a 1.62 ratio to the card width before conversion; for a 150 dp card, 150 ×
        // 1.62 = 243 dp, and any fraction is truncated to whole dp.
        int height = DeviceLayoutHelper.dpToPx(getContext(), (int) (DeviceLayoutHelper.getCardWidthDp(getContext()) * 1.62f));

        // Update XML layout params
        FocusBorderWrapper innerView = findViewById(R.id.focus_border_wrapper);
        if (innerView != null) {
            android.view.ViewGroup.LayoutParams lp = innerView.getLayoutParams();
            // Existing params are reused so their other settings are kept; only a wrapper without
            // params gets new FrameLayout params.
            if (lp != null) {
                lp.width = width;
                lp.height = height;
                innerView.setLayoutParams(lp);
            } else {
                innerView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            }
        }

        // Also update the view's own LayoutParams
        setLayoutParams(new FrameLayout.LayoutParams(width, height));

        FocusBorderWrapper wrapper = findViewById(R.id.focus_border_wrapper);
        androidx.cardview.widget.CardView cornerCardView = findViewById(R.id.card_view);
        // Falls back to a depth-first search when no view has the card_view id.
        if (cornerCardView == null) cornerCardView = findCardView(this);
        if (cornerCardView != null) {
            // Radio de esquina: 10 para el tipo de tarjeta 3, 12 para el resto.
            float radiusDp = (cardType == 3) ? 10f : 12f;
            // The value is passed to setRadius unchanged.
            cornerCardView.setRadius(radiusDp);
            cornerCardView.setPreventCornerOverlap(false);
            cornerCardView.setUseCompatPadding(false);
            // The listener gets the same radius and the wrapper, which is null if the layout has
            // no focus_border_wrapper.
            this.setOnFocusChangeListener(new FocusBorderListener(cornerCardView, radiusDp, wrapper));
        }
    }

    /**
     * Pre-order depth-first search: returns v itself if it is a CardView, otherwise the first
     * match among the children in index order, or null when there is none.
     */
    public androidx.cardview.widget.CardView findCardView(android.view.View v) {
        if (v instanceof androidx.cardview.widget.CardView) return (androidx.cardview.widget.CardView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup vg = (android.view.ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                androidx.cardview.widget.CardView found = findCardView(vg.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Override public int getLayoutId() {return R.layout.card_movie_tv;}

    public void bindVideo(Video video) {
        RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.default_movie_image)
            .transform(new CenterCrop());
        String imageUrl = video.getImageUrl(getContext());
        Glide.with(getContext())
            .load(imageUrl)
            .apply(options)
            .into(image);

        rating.setText(video.getRating());

        title.setText(video.getTitle());
        
        // Bind content rating
        contentRating.setText(video.getContentRating());

        // Bind watch progress bar (only for movies with percentage > 0)
        int percentage = (video instanceof Movie) ? ((Movie) video).getPercentage() : 0;
        // Both branches set visibility, so each bind overwrites what an earlier one showed; for
        // example, 45 shows the bar at 45 and 0 hides it.
        if (percentage > 0) {
            watchProgressBar.setVisibility(View.VISIBLE);
            watchProgressBar.setProgress(percentage);
        } else {
            watchProgressBar.setVisibility(View.GONE);
        }
        
        // Dynamic title font scaling
        if (!DeviceLayoutHelper.isTablet(getContext())) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        }
    }

    public ImageView getPosterIv() {
        return image;
    }

    public void setSpecialFrame(boolean enable) {
        ImageView overlay = findViewById(R.id.special_frame_overlay);
        if (overlay != null) {
            if (enable) {
                overlay.setImageResource(R.drawable.ramadan_frame);
                overlay.setVisibility(View.VISIBLE);
            } else {
                overlay.setVisibility(View.GONE);
                // Clearing the drawable drops the overlay image while it is hidden.
                overlay.setImageDrawable(null);
            }
        }
    }
}
