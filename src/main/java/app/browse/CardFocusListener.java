/*
 * Reacts to focus changes on a video card: gaining focus passes the view with 1.1f and 150L to
 * i_2.e, shows the focus border and sets elevation 12; losing focus passes 1.0f, hides the border
 * and restores elevation 4.
 */
package app.browse;

import android.support.v4.media.i_2;
import android.view.View;

public final class CardFocusListener implements View.OnFocusChangeListener {
    public final VideoRowAdapter.VideoViewHolder holder;

    public CardFocusListener(VideoRowAdapter.VideoViewHolder vh) {
        this.holder = vh;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            i_2.e(v, 1.1f, 1.1f, 150L);
            if (holder.focusBorder != null) holder.focusBorder.setVisibility(View.VISIBLE);
            if (holder.card != null) holder.card.setCardElevation(12f);
        } else {
            i_2.e(v, 1.0f, 1.0f, 150L);
            if (holder.focusBorder != null) holder.focusBorder.setVisibility(View.GONE);
            if (holder.card != null) holder.card.setCardElevation(4f);
        }
    }
}
