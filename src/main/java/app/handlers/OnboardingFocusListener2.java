/*
 * Forwards each focus change, with the view and whether it gained focus, to the static
 * OnboardingActivity.scaleOnFocus, so that helper alone decides the effect.
 */
package app.handlers;

import android.view.View;

import com.melverio.OnboardingActivity;

public final class OnboardingFocusListener2 implements View.OnFocusChangeListener {
    public final OnboardingActivity activity;

    public OnboardingFocusListener2(OnboardingActivity onboardingActivity) {
        this.activity = onboardingActivity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        OnboardingActivity.scaleOnFocus(view, z);
    }
}
