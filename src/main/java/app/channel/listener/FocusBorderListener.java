/*
 * Focus listener that sets a fixed corner radius on a card at every focus change and shows the
 * border wrapper only while the view has focus. When the wrapper is null, only the radius is set.
 */
package app.channel.listener;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.melverio.base.FocusBorderWrapper;

public final class FocusBorderListener implements View.OnFocusChangeListener {
    public final CardView cardView;
    public final float radius;
    public final FocusBorderWrapper borderWrapper;

    public FocusBorderListener(CardView cardView, float radius, FocusBorderWrapper borderWrapper) {
        this.cardView = cardView;
        this.radius = radius;
        this.borderWrapper = borderWrapper;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        cardView.setRadius(radius);

        if (borderWrapper != null) {
            borderWrapper.setBorderVisible(hasFocus);
        }
    }
}
