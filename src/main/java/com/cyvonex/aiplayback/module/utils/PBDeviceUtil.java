/*
 * Static helpers that read the OS release, model and brand from Build, and estimate the physical
 * screen diagonal in inches from the real display pixel size and the system density, rounded to
 * two decimals.
 */
package com.cyvonex.aiplayback.module.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.math.BigDecimal;

public class PBDeviceUtil {
    private static final String TAG = "DeviceUtil";

    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }
    public static final String COMMAND_HARMONY_OS_VERSION = "getprop hw_sc.build.platform.version";

    public static float getScreenInch(Context context) {
        float screenInch = 0;
        try {
            float width;
            float height;
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            Point point = new Point();
            display.getRealSize(point);
            width = point.x;
            height = point.y;
            // Each side in pixels divided by its dpi gives inches, and Pythagoras gives the
            // diagonal. For example, 1080x1920 at 400 dpi gives 2.7 and 4.8 inches, and sqrt(7.29
            // + 23.04) is about 5.507.
            screenInch = (float) Math.sqrt((width / displayMetrics.xdpi * (width / displayMetrics.xdpi)) +
                    (height / displayMetrics.ydpi * (height / displayMetrics.ydpi)));
        } catch (Exception e) {
            // On any failure screenInch stays 0, so the caller gets 0.0 instead of an exception.
            e.printStackTrace();
        }
        return getTwoDecimal(screenInch);
    }


    public static float getTwoDecimal(float f) {
        // HALF_UP rounding turns 5.507 into 5.51 and 5.505 into 5.51. The float is widened to
        // double first.
        BigDecimal bigDecimal = BigDecimal.valueOf(f).setScale(2, BigDecimal.ROUND_HALF_UP);
        float result = 0;
        try {
            // If parsing fails, the result stays 0.
            result = (float) Double.parseDouble(bigDecimal.toString());
        } catch (Exception ex) {

        }
        return result;
    }
}
