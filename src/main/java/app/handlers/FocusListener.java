/*
 * Handles focus changes for several screens; the case number set at construction picks both the
 * behavior and the target's type. Case 0 applies onboarding focus scaling, and case 2 recolors a
 * suggestion title. Case 3 looks up the resource name of the focused view when focus is lost, and
 * case 4 acts on a home fragment view. Case 1 and any number above 4 do nothing.
 */
package app.handlers;

import android.support.v4.media.i_2;
import android.view.View;

import app.home.LeanbackHomeFragment;

import com.melverio.OnboardingActivity;
import com.melverio.R;
import com.melverio.SuggestionAdapter;
import com.melverio.channel.ChannelHomeActivity;

public final class FocusListener implements View.OnFocusChangeListener {
    public final int caseId;
    public final Object target;

    public FocusListener(Object obj, int i) {
        this.caseId = i;
        this.target = obj;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        switch (this.caseId) {
            case 0:
                OnboardingActivity.scaleOnFocus(view, z);
                return;
            case 1:
                // The player screen takes no action on focus changes
                return;
            case 2:
                SuggestionAdapter.SuggestionViewHolder suggestionViewHolder = (SuggestionAdapter.SuggestionViewHolder) this.target;
                if (z) {
                    // Focused titles turn light red and unfocused ones white, so a title never
                    // keeps the highlight after losing focus.
                    suggestionViewHolder.titleView.setTextColor(view.getContext().getResources().getColor(R.color.light_red));
                    return;
                } else {
                    suggestionViewHolder.titleView.setTextColor(view.getContext().getResources().getColor(R.color.white));
                    return;
                }
            case 3:
                ChannelHomeActivity channelHomeActivity = (ChannelHomeActivity) this.target;
                if (!z) {
                    View currentFocus = channelHomeActivity.getCurrentFocus();
                    // Skips views with no id (View.NO_ID, -1), because getResourceEntryName throws
                    // for an id that is not a real resource.
                    if (currentFocus != null && currentFocus.getId() != -1) {
                        channelHomeActivity.getResources().getResourceEntryName(currentFocus.getId());
                    }
                }
                return;
            case 4:
                LeanbackHomeFragment leanbackHomeFragment = (LeanbackHomeFragment) this.target;
                if (z) {
                    // Case 4 passes the same arguments on gain and loss except 1.1f versus 1.0f.
                    // resumeMainActivity runs only on gaining focus.
                    i_2.e(view, 1.1f, 1.1f, 150L);
                    leanbackHomeFragment.resumeMainActivity();
                } else {
                    i_2.e(view, 1.0f, 1.0f, 150L);
                }
                return;
            default:
                // The episode player screen takes no action on focus changes
                return;
        }
    }
}
