package cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * Base of the grid cards: inflates the card's layout into itself and keeps the card type, which
 * picks the corner radius. Cards always take focus and clicks in the grids; the flag is the
 * subclass's own (tablet layout, focus border).
 */
public abstract class BaseCardView<T> extends FrameLayout {
    public final int cardType;

    public BaseCardView(int cardType, Context context, boolean flag) {
        super(context);
        this.cardType = cardType;
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        setFocusable(true);
        setClickable(true);
    }

    public abstract int getLayoutId();
}
