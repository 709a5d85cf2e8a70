/*
 * Draws a 3-pixel white rounded outline over its children while focus sits on it or on one of its
 * ancestor views. Two sources drive borderVisible: its own focus-change listener, and a
 * window-wide focus listener that is registered only while attached. Both go through
 * setBorderVisible, which redraws only when the state actually changes.
 */
package com.melverio.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/** FrameLayout que dibuja un borde blanco de esquinas redondeadas mientras el borde está visible. */
public class FocusBorderWrapper extends FrameLayout {

    public static final int DEFAULT_VALUE = 0;

    public boolean borderVisible = false;
    public Paint borderPaint;
    public RectF borderRect;
    private ViewTreeObserver.OnGlobalFocusChangeListener focusListener;

    public FocusBorderWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this call the border would never paint.
        setWillNotDraw(false);

        borderPaint = new Paint();
        borderPaint.setColor(0xFFFFFFFF);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3f);
        borderPaint.setAntiAlias(true);

        borderRect = new RectF();

        setOnFocusChangeListener((view, hasFocus) -> setBorderVisible(hasFocus));

        // The border shows while the focused view is this wrapper or the card holding it
        focusListener = (oldFocus, newFocus) -> {
            boolean focused = false;
            // Walks from this view up through each parent that is still a View, stopping at the
            // root's non-View parent or at null; if newFocus matches any of them the border turns
            // on, and focus landing anywhere else in the window turns it off.
            for (ViewParent p = this; p instanceof android.view.View; p = p.getParent()) {
                focused |= p == newFocus;
            }
            setBorderVisible(focused);
        };
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderVisible) {
            // Esquinas redondeadas; si falla el trazado, rectángulo simple
            float r = 10f;
            // Inset by half the 3-pixel stroke so the line stays inside the bounds; a 200x300 view
            // gives a rect from 1.5,1.5 to 198.5,298.5.
            borderRect.set(1.5f, 1.5f, getWidth() - 1.5f, getHeight() - 1.5f);
            try {
                android.graphics.Path rounded = new android.graphics.Path();
                rounded.addRoundRect(borderRect, r, r, android.graphics.Path.Direction.CW);
                canvas.drawPath(rounded, borderPaint);
            } catch (Exception e) {
                canvas.drawRect(borderRect, borderPaint);
            }
        }
    }

    /**
     * Muestra u oculta el borde y redibuja solo si el estado cambia.
     */
    public void setBorderVisible(boolean visible) {
        if (this.borderVisible != visible) {
            this.borderVisible = visible;
            // postInvalidate may be called from any thread and schedules onDraw.
            postInvalidate();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener);
    }

    @Override
    public void onDetachedFromWindow() {
        // Removed before the super call so the tree observer keeps no listener for a detached
        // view; attaching again adds it back.
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusListener);
        super.onDetachedFromWindow();
    }
}
