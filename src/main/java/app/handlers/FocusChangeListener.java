/*
 * Handles focus changes for two screens, chosen by a case number. Case 0 applies the onboarding
 * screen's focus scaling to the view. Any other number treats the target as a series detail
 * screen. There, gaining focus jumps the episode list to its first item and then posts a
 * FocusEpisodeRunnable to run after that scroll request.
 */
package app.handlers;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.melverio.series.FocusEpisodeRunnable;
import com.melverio.series.adapter.EpisodeAdapter;

import com.melverio.OnboardingActivity;
import com.melverio.series.SeriesDetailActivity;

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
                OnboardingActivity.scaleOnFocus(view, z);
                return;
            default:
                SeriesDetailActivity seriesDetailActivity = (SeriesDetailActivity) appCompatActivity;
                if (z) {
                    EpisodeAdapter detailItemAdapter = seriesDetailActivity.episodeAdapter;
                    // Requires a non-null adapter with at least one item; an empty list has no
                    // position 0 to scroll to.
                    if (detailItemAdapter != null && detailItemAdapter.getItemCount() > 0) {
                        seriesDetailActivity.episodesRecycler.scrollToPosition(0);
                        // Posted instead of run directly, so it runs after the list has handled
                        // the scroll request.
                        seriesDetailActivity.episodesRecycler.post(new FocusEpisodeRunnable(seriesDetailActivity));
                    }
                }
                return;
        }
    }
}
