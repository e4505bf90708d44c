/*
 * Static wrappers over platform window insets types, each passing its arguments straight through;
 * only the appearance setter adds a fixed value, its mask.
 */
package app.async;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;

public abstract class WindowInsetsHelper {
    public static void noop() {
    }

    /**
     * Only bits inside the mask change: appearance 8 turns light status bars on and light
     * navigation bars off, and bits outside 24 are ignored.
     */
    public static void setBarsLightAppearance(WindowInsetsController controller, int appearance) {
        // 24 masks the light status bar and light navigation bar flags.
        controller.setSystemBarsAppearance(appearance, 24);
    }

    public static WindowInsetsAnimation.Bounds createBounds(Insets lower, Insets upper) {
        return new WindowInsetsAnimation.Bounds(lower, upper);
    }

    public static WindowInsetsAnimation createAnimation(int typeMask, Interpolator interpolator, long durationMs) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMs);
    }
}
