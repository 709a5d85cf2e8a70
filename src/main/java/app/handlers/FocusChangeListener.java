package app.handlers;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.g1_2;

import app.detail.DetailItemAdapter;

import com.melverio.OnboardingActivity;
import com.melverio.series.SeriesDetailActivity;

/**
 * Case 0 reuses the onboarding focus animation. Any other case requires the target to be a
 * SeriesDetailActivity.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int caseId;
    public final AppCompatActivity target;

    public FocusChangeListener(AppCompatActivity appCompatActivity, int i) {
        this.caseId = i;
        this.target = appCompatActivity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        AppCompatActivity appCompatActivity = this.target;
        switch (this.caseId) {
            case 0:
                OnboardingActivity.animateFocus(view, z);
                return;
            default:
                SeriesDetailActivity seriesDetailActivity = (SeriesDetailActivity) appCompatActivity;
                // This acts only on gaining focus, and only when the episode adapter exists and
                // has items. An empty list is therefore never addressed at index 0.
                if (z) {
                    DetailItemAdapter detailItemAdapter = seriesDetailActivity.episodeAdapter;
                    if (detailItemAdapter != null && detailItemAdapter.getItemCount() > 0) {
                        seriesDetailActivity.episodeList.d0(0);
                        seriesDetailActivity.episodeList.post(new g1_2(seriesDetailActivity, 10));
                    }
                }
                return;
        }
    }
}
