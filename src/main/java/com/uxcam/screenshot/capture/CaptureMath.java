/*
 * Provides a static clamp entry point that passes its three int arguments, in order, to j_2.a.
 */
package com.uxcam.screenshot.capture;

import com.alibaba.sdk.android.httpdns.f.j_2;

public abstract class CaptureMath {

    public static int clamp(int i, int i2, int i3) {
        return j_2.a(i, i2, i3);
    }
}
