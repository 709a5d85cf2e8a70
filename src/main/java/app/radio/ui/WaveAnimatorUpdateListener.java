/*
 * Advances the wave view on each animator frame using elapsed wall-clock time. progress grows by
 * the elapsed seconds, and amplitude moves toward 1 while animating or toward 0 otherwise. Once
 * animation has stopped and the amplitude is near zero, it cancels and clears the animator.
 */
package app.radio.ui;

import android.animation.ValueAnimator;

import com.melverio.radio.AudioWaveView;

public final class WaveAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public final AudioWaveView audioWaveView;

  public WaveAnimatorUpdateListener(AudioWaveView audioWaveView) {
    this.audioWaveView = audioWaveView;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    long now = System.nanoTime();
    long last = audioWaveView.lastUpdateTime;
    // The first frame after a reset only records the time and redraws.
    if (last == 0L) {
      audioWaveView.lastUpdateTime = now;
      audioWaveView.invalidate();
    } else {
      float delta = (now - last) / 1E09F;
      audioWaveView.lastUpdateTime = now;
      audioWaveView.progress += delta;
      float target = audioWaveView.isAnimating ? 1.0F : 0.0F;
      // Move the intensity towards the target by 4 units per second
      float step = delta * 4.0F;
      float intensity = audioWaveView.amplitude;
      if (intensity < target) {
        audioWaveView.amplitude = Math.min(target, intensity + step);
      } else if (intensity > target) {
        audioWaveView.amplitude = Math.max(target, intensity - step);
      }
      audioWaveView.invalidate();
      // Below 0.001 the fade-out counts as finished. Clearing the animator lets the next play
      // create a new one.
      if (!audioWaveView.isAnimating && audioWaveView.amplitude <= 0.001F) {
        ValueAnimator animator = audioWaveView.animator;
        if (animator != null) {
          animator.cancel();
          audioWaveView.animator = null;
        }
      }
    }
  }
}
