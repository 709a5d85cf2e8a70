/*
 * Piecewise-linear interpolator over evenly spaced keyframe values: inputs are clamped to 0 and 1,
 * and the two neighbouring keyframes are found along with how far the input lies between them.
 */
package app.interpolator;

import android.support.v4.media.g_2;
import android.view.animation.Interpolator;

public abstract class KeyframeInterpolator implements Interpolator {

    public final float keyframes[];
    public final float interval;

    public KeyframeInterpolator(float[] keyframes) {
        this.keyframes = keyframes;
        // Spacing between keyframes: 5 keyframes give 1/4 = 0.25.
        interval = 1.0f / (keyframes.length - 1);
    }

    @Override
    public final float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0f) {
            return 0f;
        }
        // Picks the segment start. With 5 keyframes and input 0.6, i = (int) 2.4 = 2. The fraction
        // passed on is (0.6 - 0.5) / 0.25 = 0.4. The min keeps i + 1 inside the array.
        int i = Math.min(
                (int) (input * (keyframes.length - 1)),
                keyframes.length - 2
        );
        float interval = this.interval;
        float from = keyframes[i];
        float to = keyframes[i + 1];
        return g_2.a(to, from, (input - (i * interval)) / interval, from);
    }
}
