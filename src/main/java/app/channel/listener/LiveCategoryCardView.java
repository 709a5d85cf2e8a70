/*
 * Card view for a live category, built on BaseCardView with the card_live_category_tv layout, that
 * exposes a fallback view, an image view and a name label for the presenter to fill. It sizes
 * itself to the full width of its parent and the height of its content. It then finds its CardView
 * by id, or by a depth-first search of its own children, sets the corner radius from the card type
 * and attaches a FocusBorderListener.
 */
package app.channel.listener;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.melverio.R;
import com.melverio.base.FocusBorderWrapper;
import com.melverio.model.LiveCategory;

import cards.BaseCardView;

public final class LiveCategoryCardView extends BaseCardView<LiveCategory> {

    /**
     * Five fallback backgrounds, from which LiveCategoryPresenter picks one using the hash of the
     * category name.
     */
    public static final int[] fallbackDrawables = {
            R.drawable.live_category_fallback_1,
            R.drawable.live_category_fallback_2,
            R.drawable.live_category_fallback_3,
            R.drawable.live_category_fallback_4,
            R.drawable.live_category_fallback_5
    };

    public final View fallbackView;
    public final ImageView imageView;
    public final TextView nameView;

    public LiveCategoryCardView(int cardType, Context context, boolean useModern) {
        super(cardType, context, useModern);

        fallbackView = findViewById(R.id.iv_category_fallback);
        imageView = findViewById(R.id.iv_category_image);
        nameView = findViewById(R.id.tv_category_name);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        setLayoutParams(new FrameLayout.LayoutParams(-1, -2));

        FocusBorderWrapper borderWrapper = findViewById(R.id.focus_border_wrapper);

        CardView targetCardView = findViewById(R.id.card_view);

        if (targetCardView == null) {
            targetCardView = findCardView(this);
        }

        if (targetCardView != null) {
            // Card type 3 gets a radius of 10 and every other type gets 12, and the same value is
            // handed to the focus listener.
            float radius = cardType == 3 ? 10f : 12f;
            targetCardView.setRadius(radius);
            targetCardView.setPreventCornerOverlap(false);
            targetCardView.setUseCompatPadding(false);

            this.setOnFocusChangeListener(new FocusBorderListener(
                    targetCardView,
                    radius,
                    borderWrapper
            ));
        }
    }

    /**
     * Returns the view itself if it is a CardView, otherwise the first CardView in a depth-first
     * walk in child order, or null when there is none.
     */
    public final CardView findCardView(View view) {
        if (view instanceof CardView) {
            return (CardView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CardView child = findCardView(group.getChildAt(i));
                if (child != null) return child;
            }
        }
        return null;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.card_live_category_tv;
    }
}
