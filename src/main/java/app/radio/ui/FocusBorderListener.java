/*
 * On every focus change, sets the card's corner radius back to the stored value. It also shows the
 * wrapper's border only while the view has focus; with a null wrapper, only the radius is updated.
 */
package app.radio.ui;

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
  public void onFocusChange(View v, boolean hasFocus) {
    cardView.setRadius(radius);
    if (borderWrapper != null) {
      borderWrapper.setBorderVisible(hasFocus);
    }
  }
}
