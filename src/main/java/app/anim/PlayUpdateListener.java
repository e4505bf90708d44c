/*
 * Per-frame listener that copies the animator's progress into the bound ENPlayView's field k and
 * requests a redraw. Mode 0 runs the value in reverse and any other mode runs it forward. The mode
 * is fixed at construction, so one animator can drive the view in either direction.
 */
package app.anim;

import android.animation.ValueAnimator;

import moe.codeest.enviews.ENPlayView;

public final class PlayUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final ENPlayView view;

    public PlayUpdateListener(ENPlayView eNPlayView, int i) {
        this.mode = i;
        this.view = eNPlayView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.mode) {
            case 0:
                // Mode 0 reverses the progress: at fraction 0.25 it stores 0.75, and it reaches 0
                // when the animation ends.
                float animatedFraction = 1.0f - valueAnimator.getAnimatedFraction();
                ENPlayView eNPlayView = this.view;
                eNPlayView.k = animatedFraction;
                // The view is invalidated after every update so that it draws with the newly
                // stored value.
                eNPlayView.invalidate();
                return;
            default:
                float animatedFraction2 = valueAnimator.getAnimatedFraction();
                ENPlayView eNPlayView2 = this.view;
                eNPlayView2.k = animatedFraction2;
                eNPlayView2.invalidate();
                return;
        }
    }
}
