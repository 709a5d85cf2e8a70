/*
 * Listener for the end of an animation: when the animation finishes, it sets the field c of the
 * HideBottomViewOnScrollBehavior it was built with to null.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;

public final class HideOnAnimationEndListener extends AnimatorListenerAdapter {

    public final HideBottomViewOnScrollBehavior behavior;

    public HideOnAnimationEndListener(HideBottomViewOnScrollBehavior behavior) {
        super();
        this.behavior = behavior;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        behavior.c = null;
    }
}
