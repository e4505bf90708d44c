/*
 * Plain mutable holder for theme, size, gravity, animation, dim, cancel behaviour, fragment
 * manager and layout resource; it has no logic or defaults.
 */
package app.dialog2;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

/**
 * All configurable attributes of a dialog.
 */

public final class DialogParams {
    public Context context;
    public int themeResId;
    public int width;
    public int height;
    public int gravity;
    public int animStyle;
    public float dimAmount;
    public boolean cancelable;
    public FragmentManager fragmentManager;
    public boolean canceledOnTouchOutside;
    public int layoutResId;

}
