/*
 * Draws eleven rounded vertical bars, centred in the view, whose heights come from two summed sine
 * waves per bar, evaluated at the current progress value and scaled by amplitude. The constructor
 * fixes each bar's phase, frequency and speed, and onDraw reads those arrays together with
 * progress and amplitude on every frame. stopAnimating clears the animating flag and forces a
 * redraw only when no running animator will do so. Detaching from the window cancels and drops the
 * animator.
 */
package com.melverio.radio;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class AudioWaveView extends View {

    public final Paint barPaint;
    public final Paint glowPaint;
    public final RectF barRect = new RectF();

    public final float[] phases = new float[11];
    public final float[] frequencies = new float[11];
    public final float[] speeds = new float[11];

    public boolean isAnimating = false;
    public ValueAnimator animator;
    public float amplitude = 0f;
    public float progress = 0f;
    public long lastUpdateTime = 0;

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        
        // Software layer because BlurMaskFilter is not applied under hardware acceleration, and
        // the glow paint relies on it.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        
        barPaint.setStyle(Paint.Style.FILL);
        
        glowPaint.setStyle(Paint.Style.FILL);
        glowPaint.setColor(0x66FF5722);
        glowPaint.setMaskFilter(new BlurMaskFilter(dpToPx(8f), BlurMaskFilter.Blur.NORMAL));

        // Initialize ambient animation properties
        for (int i = 0; i < 11; i++) {
            // Phases are spread evenly around a full cycle, 2π/11 apart, so neighbouring bars peak
            // at different moments. Frequencies climb from 1.6 at bar 0 to 3.4 at bar 10, and
            // speeds fall from 4.17 to 3.47.
            phases[i] = (float) ((Math.PI * 2 * i) / 11);
            frequencies[i] = (float) (1.6 + i * 0.18);
            speeds[i] = (float) (3.4 + (11 - i) * 0.07);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // Drawing is skipped until the view has been laid out with a non-zero size.
        if (width == 0 || height == 0) {
            return;
        }

        final int barCount = 11;
        final float barWidth = dpToPx(5f);
        final float gap = dpToPx(7f);
        
        // With 5dp bars and 7dp gaps the row is 55 + 70 = 125dp wide, and left centres it
        // horizontally.
        final float widthTotal = (barWidth * barCount) + (gap * (barCount - 1));
        final float left = (width - widthTotal) * 0.5f;

        final float maxHeight = height * 0.9f;
        final float minHeight = dpToPx(6f);

        final float radius = barWidth * 0.5f;
        final float centerY = height * 0.5f;

        // The gradient is built once, from the height of the first non-empty draw, and runs from
        // golden at 10% of the height down to pink at 90%.
        if (barPaint.getShader() == null) {
            barPaint.setShader(new LinearGradient(
                    0f,
                    height * 0.1f,
                    0f,
                    height * 0.9f,
                    new int[]{
                            Color.parseColor("#FFB347"), // Golden Yellow (highest)
                            Color.parseColor("#FF5722"), // Orange / Red
                            Color.parseColor("#E91E63")  // Bright Pink (lowest)
                    },
                    new float[]{0f, 0.55f, 1f},
                    Shader.TileMode.CLAMP
            ));
        }

        for (int i = 0; i < barCount; i++) {
            // The weights 0.65 and 0.35 sum to 1, so wave stays in -1..1 and base maps it to 0..1.
            double wave = 0.65 * Math.sin((float) (Math.PI * 2 * frequencies[i] * progress + phases[i]))
                    + 0.35 * Math.sin((float) (Math.PI * 2 * speeds[i] * progress + phases[i] * 1.7f));
            float base = (float) ((wave * 0.5) + 0.5);

            // The taper is 1 for the middle bar (i = 5) and drops linearly to 0.75 at both ends.
            float tapered = 1f - 0.25f * Math.abs((i - 5) / 5f);
            float animated = (maxHeight - minHeight) * base * tapered + minHeight;
            // Amplitude blends between the floor and the animated height: at 0 every bar is
            // minHeight (6dp), and at 1 it is animated. For example, maxHeight 90, minHeight 6,
            // base 0.5 and tapered 1 give 48, and amplitude 0.5 then gives 27.
            float h = minHeight + (animated - minHeight) * amplitude;
            float x = left + i * (barWidth + gap);
            barRect.set(x, centerY - h * 0.5f, x + barWidth, centerY + h * 0.5f);
            
            // The blurred glow is drawn under each bar only on API 28 and up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                canvas.drawRoundRect(barRect, radius, radius, glowPaint);
            }
            canvas.drawRoundRect(barRect, radius, radius, barPaint);
        }
    }

    public final void stopAnimating() {
        isAnimating = false;
        // A running animator redraws on its own
        if (animator == null || !animator.isRunning()) {
            invalidate();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public final float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }
}
