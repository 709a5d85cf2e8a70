/*
 * Styles a tab TextView when its focus changes. Focus gain calls i_2.e with 1.1f and colors the
 * text black. Focus loss calls i_2.e with 1.0f and colors the text white when the tab is the
 * activity's current selection, or dark gray otherwise. The view must be a TextView and the
 * activity must match the mode, or the casts throw.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melverio.home.ContinueWatchingActivity;
import com.melverio.home.TrendingActivity;

/**
 * Focus listener for the tabs of ContinueWatchingActivity / TrendingActivity.
 * mode 0 = ContinueWatchingActivity, otherwise TrendingActivity.
 */
public final class FocusTextColorListener implements View.OnFocusChangeListener {
    public final int mode; // 0 Continue, otherwise Trending
    public final AppCompatActivity activity;
    /**
     * This is the value this tab stands for. On focus loss it is compared with selectedTab or
     * filterType to tell whether this tab is the selected one.
     */
    public final int expectedId;

    public FocusTextColorListener(AppCompatActivity activity, int expectedId, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.expectedId = expectedId;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (mode) {
            case 0: {
                // This cast happens on every focus change, so a mode-0 listener must be built with
                // a ContinueWatchingActivity.
                ContinueWatchingActivity a = (ContinueWatchingActivity) activity;
                if (hasFocus) {
                    android.support.v4.media.i_2.e(v, 1.1f, 1.1f, 150L);
                    ((TextView) v).setTextColor(a.getResources().getColor(android.R.color.black));
                } else {
                    android.support.v4.media.i_2.e(v, 1.0f, 1.0f, 150L);
                    // For example, if selectedTab is 1 and this listener was built with expectedId
                    // 1, the tab turns white when it loses focus. With expectedId 2 it turns dark
                    // gray.
                    if (a.selectedTab == expectedId) {
                        ((TextView) v).setTextColor(a.getResources().getColor(android.R.color.white));
                    } else {
                        ((TextView) v).setTextColor(a.getResources().getColor(android.R.color.darker_gray));
                    }
                }
                break;
            }
            default: {
                // Any mode other than 0 lands here, so the activity must be a TrendingActivity.
                TrendingActivity a = (TrendingActivity) activity;
                if (hasFocus) {
                    android.support.v4.media.i_2.e(v, 1.1f, 1.1f, 150L);
                    ((TextView) v).setTextColor(a.getResources().getColor(android.R.color.black));
                } else {
                    android.support.v4.media.i_2.e(v, 1.0f, 1.0f, 150L);
                    // This follows the same rule as the other branch, but compares against
                    // TrendingActivity.filterType.
                    if (a.filterType == expectedId) {
                        ((TextView) v).setTextColor(a.getResources().getColor(android.R.color.white));
                    } else {
                        ((TextView) v).setTextColor(a.getResources().getColor(android.R.color.darker_gray));
                    }
                }
                break;
            }
        }
    }
}
