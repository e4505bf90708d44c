package com.soldetra.core.designsystem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frosted-glass panel behind a popup. While the popup animates, the panel is marked animating
 * (its owner puts it on a hardware layer meanwhile); when the animation ends it redraws once.
 */
public class GlassBlurView extends FrameLayout {
    private boolean animating;

    public GlassBlurView(Context context) {
        super(context);
    }

    public GlassBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setAnimating(boolean animating) {
        if (this.animating == animating) {
            return;
        }
        this.animating = animating;
        if (!animating) {
            invalidate();
        }
    }
}
