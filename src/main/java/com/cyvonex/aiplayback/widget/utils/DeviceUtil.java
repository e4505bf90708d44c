package com.cyvonex.aiplayback.widget.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen facts the media views are laid out by.
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    /** The display's real density (pixels per dp), the whole screen taken. */
    public static float getRealDensity(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return context.getResources().getDisplayMetrics().density;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.density;
    }
}
