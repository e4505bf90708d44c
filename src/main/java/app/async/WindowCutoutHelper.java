/*
 * Sets the cutout mode on the given params in place: 3 is the platform's ALWAYS mode and 1 its
 * SHORT_EDGES mode.
 */
package app.async;

import android.view.WindowManager;

public abstract class WindowCutoutHelper {
    public static void setCutoutAlways(WindowManager.LayoutParams lp) {
        lp.layoutInDisplayCutoutMode = 3;
    }

    public static void setCutoutShortEdges(WindowManager.LayoutParams lp) {
        lp.layoutInDisplayCutoutMode = 1;
    }
}
