/*
 * Drives a floating action button's elevation, translationZ and ripple background on platforms
 * with native elevation. setElevation installs a StateListAnimator that maps pressed, focused,
 * hovered, enabled and empty state sets to elevation and translationZ animations. On API 21 no
 * animator is built, and onStateChange sets the same values directly. setBackgroundTint builds a
 * tinted white oval, optionally over a border, and wraps it in a RippleDrawable kept in
 * rippleDrawable and contentDrawable. setBackgroundInset and setRippleColor work on that stored
 * drawable, so they depend on setBackgroundTint having run first.
 */
package app.fab.shadow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;

import app.graphics.DrawableTint;
import app.ripple.RippleColors;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public final class FabImplLollipop extends FabImpl {
  public FabImplLollipop(ShadowView view, FloatingActionButton.a_2 listener) {
    super(view, listener);
  }

  @Override
  public final void setElevation(float elevation, float focusedTranslationZ, float pressedTranslationZ) {
    int sdk = Build.VERSION.SDK_INT;
    // On API 21 the per-state values come from onStateChange, not from an animator.
    if (sdk == 21) {
      view.refreshDrawableState();
    } else {
      // StateListAnimator uses the first state set that matches, so pressed is added before
      // focused and hovered. The broad ENABLED and EMPTY sets come last so they only catch the
      // remaining states.
      StateListAnimator stateListAnimator = new StateListAnimator();

      // Animate elevation and translationZ to our value when pressed
      stateListAnimator.addState(
          FabImpl.PRESSED_ENABLED_STATE_SET,
          createElevationAnimator(elevation, pressedTranslationZ));

      // Animate translationZ to our value when focused
      stateListAnimator.addState(
          FabImpl.FOCUSED_ENABLED_STATE_SET,
          createElevationAnimator(elevation, focusedTranslationZ));
      // Same as above for the hovered and focused state
      stateListAnimator.addState(
          FabImpl.HOVERED_FOCUSED_ENABLED_STATE_SET,
          createElevationAnimator(elevation, focusedTranslationZ));
      // Same as above for the hovered state
      stateListAnimator.addState(
          FabImpl.HOVERED_ENABLED_STATE_SET,
          createElevationAnimator(elevation, focusedTranslationZ));

      // Animate translationZ to 0 for all other states
      AnimatorSet set = new AnimatorSet();
      List<Animator> elevateAnims = new ArrayList<>();
      elevateAnims.add(ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration(0));

      // On API 22 to 24 an extra 100 ms step animates translationZ to its current value before the
      // drop to 0. Here the enabled-state animation lasts about 200 ms instead of 100 ms.
      if (sdk >= 22 && sdk <= 24) {
        // noinspection AndroidLintUnusedAttribute,AndroidLintNewApi
        elevateAnims.add(
            ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, view.getTranslationZ()).setDuration(100));
      }
      // noinspection AndroidLintUnusedAttribute,AndroidLintNewApi
      elevateAnims.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, 0).setDuration(100));
      // Sequential play sets elevation instantly first, then runs each translationZ step after the
      // one before it.
      set.playSequentially(elevateAnims.toArray(new Animator[0]));
      set.setInterpolator(FabImpl.INTERPOLATOR);
      stateListAnimator.addState(FabImpl.ENABLED_STATE_SET, set);

      // Animate everything to 0 when disabled
      stateListAnimator.addState(
          FabImpl.EMPTY_STATE_SET, createElevationAnimator(0f, 0f));

      view.setStateListAnimator(stateListAnimator);
    }

    // Shadow state is refreshed only when the owning button's l flag is set.
    if (((FloatingActionButton.a_2) listener).this$0.l) {
      updateShadowState();
    }
  }

  /**
   * Starts both animators together through play().with(): elevation jumps at once with duration 0,
   * while translationZ animates over 100 ms.
   */
  public final AnimatorSet createElevationAnimator(float elevation, float translationZ) {
    AnimatorSet set = new AnimatorSet();
    set
        .play(ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration(0))
        .with(
            ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, translationZ).setDuration(100));

    set.setInterpolator(INTERPOLATOR);
    return set;
  }

  @Override
  public final float getElevation() {
    return view.getElevation();
  }

  @Override
  public final void onCompatPaddingChanged() {
  }

  @Override
  public final void onViewAttached() {
    updateShadowState();
  }

  @Override
  public final void setBackgroundTint(
      ColorStateList tint, PorterDuff.Mode tintMode, ColorStateList rippleColor, int borderWidth) {
    // Build a white oval and tint it with the given tint
    GradientDrawable shape = createShapeDrawable();
    // The oval is white so that the tint list alone decides its colour after DrawableTint wraps
    // it.
    shape.setShape(GradientDrawable.OVAL);
    shape.setColor(Color.WHITE);
    shapeDrawable = DrawableTint.wrap(shape);
    DrawableTint.setTintList(shapeDrawable, tint);
    // With a null tintMode, setTintMode is not called and the wrapper keeps its default mode.
    if (tintMode != null) {
      DrawableTint.setTintMode(shapeDrawable, tintMode);
    }

    Drawable rippleContent;

    // Put a border drawable under the shape if a border width is set, and use
    // the result as the content Drawable for the RippleDrawable below
    if (borderWidth > 0) {
      borderDrawable = createBorderDrawable(borderWidth, tint);
      final Drawable[] layers = {borderDrawable, shapeDrawable};
      rippleContent = new LayerDrawable(layers);
    } else {
      borderDrawable = null;
      rippleContent = shapeDrawable;
    }

    // We now create a RippleDrawable which sets the ripple color
    // on the given content
    rippleDrawable = new RippleDrawable(RippleColors.toRippleColor(rippleColor), rippleContent, null);
    // contentDrawable and rippleDrawable hold the same RippleDrawable.
    contentDrawable = rippleDrawable;

    FloatingActionButton.c(((FloatingActionButton.a_2) listener).this$0, rippleDrawable);
  }

  @Override
  public final void setBackgroundInset(Rect rect) {
    FloatingActionButton fab = ((FloatingActionButton.a_2) listener).this$0;
    // When l is set, the ripple is wrapped in an InsetDrawable using the rect's four edges.
    // Otherwise the bare ripple is used with no inset.
    if (fab.l) {
      Drawable insetDrawable =
          new InsetDrawable(rippleDrawable, rect.left, rect.top, rect.right, rect.bottom);
      FloatingActionButton.c(
          ((FloatingActionButton.a_2) listener).this$0, insetDrawable);
    } else {
      FloatingActionButton.c(fab, rippleDrawable);
    }
  }

  @Override
  public final void getPadding(Rect rect) {
    FloatingActionButton fab = ((FloatingActionButton.a_2) listener).this$0;
    if (fab.l) {
      fab.getSizeDimension();
      // Worked example: with elevation 6 and pressedTranslationZ 6, radius is 12, giving hPadding
      // 12 and vPadding ceil(18) = 18. With elevation 6.2 and 0, the results are 7 and ceil(9.3) =
      // 10.
      final float radius = getElevation() + pressedTranslationZ;
      // The vertical shadow padding is 1.5 times the horizontal one
      final int hPadding = (int) Math.ceil(radius);
      final int vPadding = (int) Math.ceil(radius * 1.5f);
      rect.set(hPadding, vPadding, hPadding, vPadding);
    } else {
      rect.set(0, 0, 0, 0);
    }
  }

  @Override
  public final void onStateChange(int[] state) {
    // This only acts on API 21 and mirrors the animator states. Disabled zeroes both values, and
    // pressed takes priority over focused or hovered.
    if (Build.VERSION.SDK_INT == 21) {
      if (view.isEnabled()) {
        view.setElevation(elevation);
        if (view.isPressed()) {
          view.setTranslationZ(pressedTranslationZ);
        } else if (view.isFocused() || view.isHovered()) {
          view.setTranslationZ(focusedTranslationZ);
        } else {
          view.setTranslationZ(0);
        }
      } else {
        view.setElevation(0);
        view.setTranslationZ(0);
      }
    }
  }

  @Override
  public final void setRippleColor(ColorStateList rippleColor) {
    // A RippleDrawable is recoloured in place. Any other drawable defers to the superclass.
    if (rippleDrawable instanceof RippleDrawable) {
      ((RippleDrawable) rippleDrawable).setColor(RippleColors.toRippleColor(rippleColor));
    } else {
      super.setRippleColor(rippleColor);
    }
  }

  @Override
  public final ShadowDelegate createShadowDelegate() {
    return new ShadowDelegateImpl();
  }

  @Override
  public final GradientDrawable createShapeDrawable() {
    return new StatefulShapeDrawable();
  }

  /**
   * The drawable always reports itself as stateful, so views pass state changes to it and a
   * state-dependent tint list can take effect.
   */
  public static final class StatefulShapeDrawable extends GradientDrawable {
    @Override
    public final boolean isStateful() {
      return true;
    }
  }
}
