/*
 * Builds the movie card used in browse rows: it supplies its layout through getLayoutId, binds its
 * views with ButterKnife, and sizes both itself and its focus-border wrapper to a fixed poster
 * shape. The constructor then finds the inner CardView, by id or by searching the view tree. It
 * sets the CardView's corner radius from the card type and gives the card, the radius and the
 * wrapper to a FocusBorderListener installed on the whole card.
 */
package com.melverio.movie;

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
import com.melverio.model.Movie;

import app.channel.listener.FocusBorderListener;
import app.layout.DeviceLayoutHelper;

public class MovieCardView extends BaseCardView<Movie> {

    @BindView(R.id.image)
    ImageView image;

    @BindView(R.id.rating)
    TextView rating;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.content_rating)
    TextView contentRating;

    @BindView(R.id.watch_progress_bar)
    ProgressBar watchProgressBar;

    /**
     * Returns the bound poster ImageView, which is filled only once ButterKnife.bind has run in
     * the constructor.
     */
    public ImageView getPosterIv() {
        return this.image;
    }

    /**
     * Mencari CardView dalam view hierarchy secara rekursif
     */
    public final CardView findCardView(View view) {
        // Depth-first search: the view itself is checked first, then each child in index order,
        // and the first match ends the search; null comes back when the subtree has no CardView.
        if (view instanceof CardView) {
            return (CardView) view;
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                CardView result = findCardView(viewGroup.getChildAt(i));
                if (result != null) {
                    return result;
                }
            }
        }

        return null;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.card_movie_tv;
    }

    public MovieCardView(int cardType, Context context, boolean hasFocusBorder) {
        super(cardType, context, hasFocusBorder);
        // Binding runs right after the super constructor so the annotated fields are filled before
        // MoviePresenter sets text or images on them.
        ButterKnife.bind(this);

        // Hitung ukuran standar card
        int cardWidth = DeviceLayoutHelper.dpToPx(getContext(), DeviceLayoutHelper.getCardWidthDp(getContext()));
        // Height is the card width in dp times 1.62, truncated before conversion; a width of 100
        // dp gives (int) 162.0 = 162 dp, and both values are then converted to pixels.
        int cardHeight = DeviceLayoutHelper.dpToPx(getContext(), (int)(DeviceLayoutHelper.getCardWidthDp(getContext()) * 1.62f));

        // Config the layout parameters for the focus border wrapper
        FocusBorderWrapper focusWrapper = findViewById(R.id.focus_border_wrapper);
        if (focusWrapper != null) {
            // Set explicit dimensions on the wrapper
            ViewGroup.LayoutParams wrapperParams = focusWrapper.getLayoutParams();
            if (wrapperParams != null) {
                wrapperParams.width = cardWidth;
                wrapperParams.height = cardHeight;
                focusWrapper.setLayoutParams(wrapperParams);
            } else {
                // When the wrapper has no layout params, fresh FrameLayout params carry the same
                // size.
                focusWrapper.setLayoutParams(new FrameLayout.LayoutParams(cardWidth, cardHeight));
            }
        }

        // Set up the LayoutParams for the main view
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cardWidth, cardHeight);
        setLayoutParams(params);

        // Ambil FocusBorderWrapper
        FocusBorderWrapper wrapper = findViewById(R.id.focus_border_wrapper);

        CardView cardView = findViewById(R.id.card_view);
        if (cardView == null) {
            // Jika tidak dapat menemukan dengan id, coba cari dengan traversal
            cardView = findCardView(this);
        }

        if (cardView != null) {
            // Card type 3 gets a radius of 10 px and every other type gets 12 px; MoviePresenter
            // always passes 4, so its cards use 12. The same value is passed to
            // FocusBorderListener.
            final float cornerRadius = cardType == 3 ? 10f : 12f;
            cardView.setRadius(cornerRadius);
            cardView.setPreventCornerOverlap(false);
            cardView.setUseCompatPadding(false);

            // Menitipkan card dan wrapper ke dalam listener fokus
            setOnFocusChangeListener(new FocusBorderListener(cardView, cornerRadius, wrapper));
        }
    }
}
