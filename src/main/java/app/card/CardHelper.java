/*
 * Wraps a MaterialCardView so that a caller can set strokeWidth and strokeColor, draw the stroke
 * as a rounded GradientDrawable foreground, and widen the card's content padding by the stroke
 * width on every side.
 */
package app.card;

import android.graphics.drawable.GradientDrawable;

import androidx.cardview.widget.CardView;

import com.google.android.material.card.MaterialCardView;

public final class CardHelper
{
    public final MaterialCardView card;

    public int strokeWidth;
    public int strokeColor;

    public CardHelper(MaterialCardView card)
    {
        this.card = card;
    }

    public void applyStroke()
    {
        GradientDrawable stroke = new GradientDrawable();
        stroke.setCornerRadius(card.getRadius());

        // A strokeColor of -1 skips setStroke, so the card still gets a rounded foreground but
        // with no border.
        if (strokeColor != -1)
        {
            stroke.setStroke(strokeWidth, strokeColor);
        }

        card.setForeground(stroke);
    }

    public void applyContentPadding()
    {
        // Each side adds strokeWidth to the card's current padding. With strokeWidth 2 and a left
        // padding of 8, left becomes 10.
        int left = strokeWidth + card.getContentPaddingLeft();
        int top = strokeWidth + card.getContentPaddingTop();
        int right = strokeWidth + card.getContentPaddingRight();
        int bottom = strokeWidth + card.getContentPaddingBottom();

        card.f_3.set(left, top, right, bottom);

        CardView.j.c(card.h);
    }
}
