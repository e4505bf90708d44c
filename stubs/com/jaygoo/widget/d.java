// Stand-in for RangeSeekBar's seek bar class com.jaygoo.widget.d (com.github.Jay-Goo:RangeSeekBar is
// not served). Holds the indicator's vertical offset (y) and the view it is drawn in (H): the
// animations that move the indicator set y and redraw H.
package com.jaygoo.widget;

import android.view.View;

public class d {
    public float y;
    public View H;
}
