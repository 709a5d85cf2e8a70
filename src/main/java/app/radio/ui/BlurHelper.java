/*
 * Builds a RenderEffect blur with a fixed 60-pixel radius on both axes, using the caller's edge
 * tile mode.
 */
package app.radio.ui;

import android.graphics.RenderEffect;
import android.graphics.Shader;

public final class BlurHelper {

    public static RenderEffect createBlurEffect(Shader.TileMode tileMode) {
        return RenderEffect.createBlurEffect(60f, 60f, tileMode);
    }
}
