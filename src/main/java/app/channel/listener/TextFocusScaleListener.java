package app.channel.listener;

import android.view.View;

/**
 * Focus effect for a favorite row: the focused row grows to 110% and its name turns to the focused
 * color. Losing focus restores normal scale and the unfocused color.
 */
public final class TextFocusScaleListener implements View.OnFocusChangeListener {
    public final FavoriteChannelAdapter.FavoriteViewHolder holder;
    public final int focusedColor;
    public final int unfocusedColor;

    /* ===================== CONSTRUCTOR ===================== */

    public TextFocusScaleListener(
            FavoriteChannelAdapter.FavoriteViewHolder holder,
            int focusedColor,
            int unfocusedColor
    ) {
        this.holder = holder;
        this.focusedColor = focusedColor;
        this.unfocusedColor = unfocusedColor;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The scale applies to the focused view, while the color change goes only to the
            // holder's name text.
            v.setScaleX(1.1f);
            v.setScaleY(1.1f);

            holder.nameView.setTextColor(focusedColor);
        } else {
            v.setScaleX(1.0f);
            v.setScaleY(1.0f);

            holder.nameView.setTextColor(unfocusedColor);
        }
    }
}
