/*
 * Passes each focus change straight to OnboardingActivity's static scaleOnFocus, along with the
 * view and its focus state.
 */
package app.handlers;

import android.view.View;

import com.melverio.OnboardingActivity;

/**
 * Focus listener for OnboardingActivity that delegates to its focus animation.
 */
public final class OnboardingFocusListener implements View.OnFocusChangeListener {

    public final OnboardingActivity activity;

    public OnboardingFocusListener(OnboardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        OnboardingActivity.scaleOnFocus(v, hasFocus);
    }
}
