/*
 * Holds the parsed color ints for a green and a red, computed once when the class loads.
 */
package app.promo;

import android.graphics.Color;

public abstract class ColorRes {
    public static final int green = Color.parseColor("#2CD901");
    public static final int red = Color.parseColor("#FF2A23");
}
