/*
 * Completes the switch from the language screen to the welcome screen when the outgoing animation
 * ends. The language screen is hidden, and the welcome screen is shown and faded from fully
 * transparent to opaque over 400 ms. Focus then goes to the get-started button. The start and
 * repeat callbacks do nothing.
 */
package app.handlers;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.melverio.OnboardingActivity;

public final class FadeInAnimationListener implements Animation.AnimationListener {
    public final OnboardingActivity activity;

    public FadeInAnimationListener(OnboardingActivity onboardingActivity) {
        this.activity = onboardingActivity;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        OnboardingActivity onboardingActivity = this.activity;
        onboardingActivity.languageScreen.setVisibility(View.GONE);
        onboardingActivity.welcomeScreen.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(400L);
        // setFillAfter keeps the welcome screen at full opacity after the fade ends instead of
        // reverting.
        alphaAnimation.setFillAfter(true);
        onboardingActivity.welcomeScreen.startAnimation(alphaAnimation);
        // Focus is requested immediately, not after the fade, so the button takes input while it
        // is still fading in.
        onboardingActivity.getStartedButton.requestFocus();
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }
}
