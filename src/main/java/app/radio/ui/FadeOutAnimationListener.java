/*
 * When the animation it listens to ends, sets the player activity's bottomMenu to GONE so it no
 * longer takes layout space. The start and repeat callbacks do nothing.
 */
package app.radio.ui;

import android.view.View;
import android.view.animation.Animation;

import com.melverio.radio.RadioPlayerActivity;

public final class FadeOutAnimationListener implements Animation.AnimationListener {
  public final RadioPlayerActivity activity;

  public FadeOutAnimationListener(RadioPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationStart(Animation animation) {}

  @Override
  public void onAnimationEnd(Animation animation) {
    activity.bottomMenu.setVisibility(View.GONE);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {}
}
