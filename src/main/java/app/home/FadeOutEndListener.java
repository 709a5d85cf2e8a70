/*
 * Animator listener that, when a fade-out ends, pins the faded image view's alpha at zero.
 */
package app.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

public final class FadeOutEndListener extends AnimatorListenerAdapter {

    public final ImageView view;

    public FadeOutEndListener(ImageView imageView) {
        this.view = imageView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.view.setAlpha(0.0f);
    }
}
