/*
 * Builds a card for one kids title, sized to a 16:9 box from the device's card width and given
 * rounded corners plus a focus border. The constructor binds the child views through ButterKnife.
 * It then sizes the optional border wrapper and the card itself, finds a CardView and attaches a
 * FocusBorderListener that reacts to focus changes. KidsSlidePresenter fills the bound views with
 * data after construction; this class only lays out and styles.
 */
package com.melverio.kids;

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

import app.layout.DeviceLayoutHelper;

import com.melverio.R;
import com.melverio.base.FocusBorderWrapper;
import com.melverio.model.KidsContent;

import cards.BaseCardView;

import app.channel.listener.FocusBorderListener;

public class KidsSlideCardView extends BaseCardView<KidsContent> {

    /**
     * Each bound field is written directly by KidsSlidePresenter, which sets the image, texts and
     * progress on every bind.
     */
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

    public KidsSlideCardView(int type, Context context, boolean focusSoundEnabled) {
        super(type, context, focusSoundEnabled);
        // Must run before anything reads the fields above; the binding fills them and fails if the
        // layout lacks any of the ids.
        ButterKnife.bind(this);
        int cardWidth = DeviceLayoutHelper.dpToPx(getContext(), DeviceLayoutHelper.getCardWidthDp(getContext()));
        // Height is 9/16 of the width, truncated to whole dp before conversion: a 200 dp width
        // gives 200 × 0.5625 = 112.5, cut to 112 dp.
        int cardHeight = DeviceLayoutHelper.dpToPx(getContext(),
                (int) (DeviceLayoutHelper.getCardWidthDp(getContext()) * (9f / 16f)));
        
        FocusBorderWrapper focusBorderWrapper = findViewById(R.id.focus_border_wrapper);
        // If the wrapper is present, it gets the same size as the card. Its existing params object
        // is reused so its other layout fields are kept, or fresh FrameLayout params are made if
        // it has none.
        if (focusBorderWrapper != null) {
            ViewGroup.LayoutParams wrapperParams = focusBorderWrapper.getLayoutParams();
            if (wrapperParams != null) {
                wrapperParams.width = cardWidth;
                wrapperParams.height = cardHeight;
                focusBorderWrapper.setLayoutParams(wrapperParams);
            } else {
                focusBorderWrapper.setLayoutParams(new FrameLayout.LayoutParams(cardWidth, cardHeight));
            }
        }
        // Replaces whatever params the card had with fixed pixel sizes of FrameLayout type.
        setLayoutParams(new FrameLayout.LayoutParams(cardWidth, cardHeight));

        // Looked up again for the listener below; null when the layout has no wrapper.
        FocusBorderWrapper finalWrapper = findViewById(R.id.focus_border_wrapper);
        CardView cardView = findViewById(R.id.card_view);

        // Falls back to a tree search when no view carries the card_view id.
        if (cardView == null) {
            cardView = findCardView(this);
        }

        if (cardView != null) {
            // Type 3 gets radius 10 and any other type gets 12; KidsSlidePresenter always passes
            // 4, so its cards use 12. The same value goes to the listener so the focus border
            // follows the card's corners.
            float radiusDp = (type == 3) ? 10f : 12f;
            cardView.setRadius(radiusDp);
            cardView.setPreventCornerOverlap(false);
            cardView.setUseCompatPadding(false);
            setOnFocusChangeListener(new FocusBorderListener(cardView, radiusDp, finalWrapper));
        }
    }

    // Depth-first search for the first CardView in the hierarchy.
    public final CardView findCardView(View view) {
        // Returns the view itself when it is a CardView, so children of a CardView are never
        // searched. Otherwise children are tried in index order, the first hit ends the search,
        // and null comes back only when no descendant matches.
        if (view instanceof CardView) {
            return (CardView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CardView found = findCardView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Layout whose views the ButterKnife fields above are bound from.
     */
    @Override
    public final int getLayoutId() {
        return R.layout.card_kids_slide_tv;
    }

    /**
     * Returns the bound cover image, which is null once the binding's unbind has run.
     */
    public ImageView getCoverImageView() {
        return image;
    }
}
