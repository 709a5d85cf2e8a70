/*
 * Reacts to focus on a banner's border view. On gain it calls i_2.e with 1.08f and 150L, raises
 * the card elevation to 16 and reports the banner to the adapter's callback. On loss it calls
 * i_2.e with 1.0f and sets the elevation back to 4.
 */
package app.home;

import android.view.View;

import com.melverio.model.Banner;

public final class BannerFocusListener implements View.OnFocusChangeListener {
    public final BannerAdapter adapter;
    public final BannerAdapter.BannerViewHolder holder;
    public final Banner banner;

    public BannerFocusListener(BannerAdapter adapter, BannerAdapter.BannerViewHolder holder, Banner banner) {
        this.adapter = adapter;
        this.holder = holder;
        this.banner = banner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            android.support.v4.media.i_2.e(holder.focusBorder, 1.08f, 1.08f, 150L);
            holder.card.setCardElevation(16.0f);
            // The adapter's callback is optional, so the report is sent only when one was given.
            if (adapter.callback != null) {
                adapter.callback.onBannerFocused(banner);
            }
        } else {
            android.support.v4.media.i_2.e(holder.focusBorder, 1.0f, 1.0f, 150L);
            holder.card.setCardElevation(4.0f);
        }
    }
}
