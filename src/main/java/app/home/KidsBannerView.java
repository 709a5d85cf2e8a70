/*
 * Builds a full-width banner card sized at a 16:9 ratio from the screen width, with a rounded
 * CardView whose focus border shows only while the card holds focus. The constructor sizes the
 * focus border wrapper and the card itself, then installs the focus listener. The card view is
 * looked up by id first and, failing that, by a depth-first search of the view tree.
 */
package app.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.layout.DeviceLayoutHelper;
import com.melverio.R;
import com.melverio.base.FocusBorderWrapper;
import com.melverio.model.Banner;
import cards.BaseCardView;

public final class KidsBannerView extends BaseCardView<Banner> {

    public KidsBannerView(int cardType, Context context, boolean selectedByDefault) {
        super(cardType, context, selectedByDefault);

        // Card uses the screen width with a 16:9 ratio
        int screenW = DeviceLayoutHelper.screenWidth(getContext());
        // Both sizes pass the screen width through dpToPx; the height uses 0.5625 (9/16) of it,
        // truncated to int before conversion, e.g. a width of 960 gives 540.
        int cardW = DeviceLayoutHelper.dpToPx(getContext(), screenW);
        int cardH = DeviceLayoutHelper.dpToPx(getContext(), (int) (DeviceLayoutHelper.screenWidth(getContext()) * 0.5625f));

        // Explicitly set the focus wrapper dimensions (overrides XML params)
        FocusBorderWrapper wrapper = findViewById(R.id.focus_border_wrapper);
        if (wrapper != null) {
            ViewGroup.LayoutParams params = wrapper.getLayoutParams();
            if (params != null) {
                params.width = cardW;
                params.height = cardH;
                wrapper.setLayoutParams(params);
            } else {
                // When the wrapper has no layout params yet, FrameLayout params are created with
                // the same size.
                wrapper.setLayoutParams(new FrameLayout.LayoutParams(cardW, cardH));
            }
        }
        // Also set on the card itself
        ViewGroup.LayoutParams cardParams = new FrameLayout.LayoutParams(cardW, cardH);
        // The card always gets FrameLayout params, replacing any it already had.
        setLayoutParams(cardParams);

        setupFocusBorder(cardType);
    }

    /**
     * If no CardView is found, no focus listener is installed, so the border is never toggled.
     */
    private void setupFocusBorder(int cardType) {
        FocusBorderWrapper wrapper = findViewById(R.id.focus_border_wrapper);
        CardView cardView = findViewById(R.id.card_view);
        if (cardView == null) {
            cardView = findCardView(this);
        }

        if (cardView != null) {
            // Card type 3 uses a 10 radius; every other type uses 12.
            float normalRadius = (cardType == 3) ? 10f : 12f;
            cardView.setRadius(normalRadius);
            cardView.setPreventCornerOverlap(false);
            cardView.setUseCompatPadding(false);

            final FocusBorderWrapper finalWrapper = wrapper;
            final float finalNormalRadius = normalRadius;
            final CardView finalCardView = cardView;
            // This replaces any focus change listener previously set on the card; on each change
            // the radius is reset and the border follows hasFocus.
            this.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    finalCardView.setRadius(finalNormalRadius);
                    if (finalWrapper != null) {
                        finalWrapper.setBorderVisible(hasFocus);
                    }
                }
            });
        }
    }

    /**
     * Searches depth-first in child order, checking the root itself first, and returns the first
     * CardView met or null if there is none.
     */
    public final CardView findCardView(View root) {
        if (root instanceof CardView) return (CardView) root;
        if (root instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) root;
            for (int i = 0; i < vg.getChildCount(); i++) {
                CardView found = findCardView(vg.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Override
    public final int getLayoutId() { return R.layout.card_kids_slide_tv; }

    /**
     * Field initializers run after the BaseCardView constructor returns and before the rest of
     * this constructor, so these lookups see only views present by then; an id not found leaves
     * the field null.
     */
    public ImageView image = findViewById(R.id.image);
    public TextView rating = findViewById(R.id.rating);
    public TextView contentRating = findViewById(R.id.content_rating);
    public TextView title = findViewById(R.id.title);
    public ProgressBar progressBar = findViewById(R.id.watch_progress_bar);
}
