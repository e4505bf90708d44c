// Stand-in for an obfuscated helper class inside Alibaba HTTPDNS (alicloud-android-httpdns is not
// served): a(i, i2, i3) is the outlined hash step i2 * i3 + i, as the app's hashCode methods and
// CaptureMath use it.
package com.alibaba.sdk.android.httpdns.f;

public final class j_2 {
    private j_2() {
    }

    public static int a(int value, int hash, int multiplier) {
        return hash * multiplier + value;
    }
}
