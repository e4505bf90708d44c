/*
 * Drives the field k of an ENPlayView from the animated fraction and redraws it on every frame;
 * kind 0 stores the fraction counted down, any other kind stores it as is.
 */
package animation;

import android.animation.ValueAnimator;

import moe.codeest.enviews.ENPlayView;

public final class PlayViewAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final ENPlayView playView;

    public PlayViewAnimatorListener(ENPlayView view, int k) {
        this.kind = k;
        this.playView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (kind) {
            case 0:
                // At fraction 0.25 kind 0 stores 0.75, so k runs from 1 down to 0, while other
                // kinds run from 0 up to 1.
                float f2 = 1f - valueAnimator.getAnimatedFraction();
                playView.k = f2;
                playView.invalidate();
                break;

            default:
                float f1 = valueAnimator.getAnimatedFraction();
                playView.k = f1;
                playView.invalidate();
                break;
        }
    }

}
