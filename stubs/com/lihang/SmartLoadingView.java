// Stand-in for com.lihang.SmartLoadingView (com.github.lihangleo2:SmartLoadingView is not served):
// the loading button as the app's animation helpers see it, under the library's R8 field names.
package com.lihang;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SmartLoadingView extends View {
    /** The running scroll animator, or null when none runs. */
    public ValueAnimator L;
    /** The current horizontal offset of the scrolling text. */
    public int R;
    /** The button's drawing bounds. */
    public final RectF i = new RectF();

    public SmartLoadingView(Context context) {
        super(context);
    }

    public SmartLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        i.set(0, 0, w, h);
    }
}
