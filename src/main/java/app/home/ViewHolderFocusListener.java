/*
 * Scales a list item's focusWrapper to 1.08 on focus gain and back to 1.0 on loss, over 150 ms,
 * with the view property animator. A type of 0 expects a ContinueWatchingHolder and any other
 * value a TrendingHolder; a holder of the other kind makes the cast throw. The v argument is not
 * used, and the animated view is always the holder's focusWrapper.
 */
package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melverio.home.ContinueWatchingAdapter;
import com.melverio.home.TrendingAdapter;

/**
 * Focus listener of the continue watching and trending view holders.
 */
public final class ViewHolderFocusListener implements View.OnFocusChangeListener {
    public final int type; // 0 Continue, otherwise Trending
    public final RecyclerView.ViewHolder viewHolder;

    public ViewHolderFocusListener(RecyclerView.ViewHolder vh, int type) {
        this.type = type;
        this.viewHolder = vh;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (type) {
            case 0: {
                ContinueWatchingAdapter.ContinueWatchingHolder h = (ContinueWatchingAdapter.ContinueWatchingHolder) viewHolder;
                if (hasFocus) {
                    // Starting a new animation on the same properties replaces the running one and
                    // begins at the current scale, so a quick focus toggle reverses smoothly
                    // instead of jumping.
                    h.focusWrapper.animate().scaleX(1.08f).scaleY(1.08f).setDuration(150).start();
                } else {
                    h.focusWrapper.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
                }
                break;
            }
            default: {
                TrendingAdapter.TrendingHolder h = (TrendingAdapter.TrendingHolder) viewHolder;
                if (hasFocus) {
                    h.focusWrapper.animate().scaleX(1.08f).scaleY(1.08f).setDuration(150).start();
                } else {
                    h.focusWrapper.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
                }
                break;
            }
        }
    }
}
