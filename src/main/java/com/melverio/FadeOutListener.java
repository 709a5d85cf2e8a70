package com.melverio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

/** Keeps the faded-out image fully transparent once its fade-out ends. */
public final class FadeOutListener extends AnimatorListenerAdapter {
    public final ImageView imageView;
    @Override
    public final void onAnimationEnd(Animator animation) { imageView.setAlpha(0f); }
    public FadeOutListener(ImageView iv) { imageView = iv; }
}
