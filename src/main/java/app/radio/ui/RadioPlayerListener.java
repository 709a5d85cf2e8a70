/*
 * Reacts to player events for the radio activity by driving the wave view's animation and
 * reporting playback state to the activity. On play, it keeps an animator that is still running;
 * otherwise it creates a linear 0-to-1 ValueAnimator whose updates go to
 * WaveAnimatorUpdateListener. On pause, it calls stopAnimating. A player error shows an
 * unsupported-stream toast, stops the wave and reports STATE_ERROR.
 */
package app.radio.ui;

import android.animation.ValueAnimator;
import android.media.session.PlaybackState;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.melverio.R;
import com.melverio.radio.RadioPlayerActivity;

public final class RadioPlayerListener implements Player.Listener {
  public final RadioPlayerActivity activity;

  public RadioPlayerListener(RadioPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onIsPlayingChanged(boolean isPlaying) {
    if (activity.audioWaveView != null) {
      if (isPlaying) {
        // If the wave is fading out with its animator still running, only isAnimating is set back
        // to true, and the update listener ramps the amplitude up again.
        if (!activity.audioWaveView.isAnimating
            || activity.audioWaveView.animator == null
            || !activity.audioWaveView.animator.isRunning()) {
          activity.audioWaveView.isAnimating = true;
          if (activity.audioWaveView.animator == null
              || !activity.audioWaveView.animator.isRunning()) {
            activity.audioWaveView.animator = ValueAnimator.ofFloat(0f, 1f);
            // The Long.MAX_VALUE duration keeps the animator running indefinitely. The listener
            // measures elapsed time with nanoTime and ignores the animated fraction.
            activity.audioWaveView.animator.setDuration(Long.MAX_VALUE);
            activity.audioWaveView.animator.setInterpolator(new LinearInterpolator());
            activity.audioWaveView.animator.addUpdateListener(
                new WaveAnimatorUpdateListener(activity.audioWaveView));
            // Resetting the time to 0 makes the first update only record a timestamp, so a stale
            // time cannot produce one large delta.
            activity.audioWaveView.lastUpdateTime = 0;
            activity.audioWaveView.animator.start();
          }
        }
      } else {
        activity.audioWaveView.stopAnimating();
      }
    }
    activity.updatePlaybackState(
        isPlaying ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED);
  }

  @Override
  public void onPlayerError(PlaybackException error) {
    error.getMessage();
    Toast.makeText(activity, R.string.radio_stream_unsupported, Toast.LENGTH_LONG).show();
    if (activity.audioWaveView != null) {
      activity.audioWaveView.stopAnimating();
    }
    activity.updatePlaybackState(PlaybackState.STATE_ERROR);
  }
}
