/*
 * Maps one ValueAnimator's frames onto widget state, with kind choosing both how target is cast
 * and what gets written. Each frame reads either the animated fraction or the animated value and
 * stores it in a field of the target, in a refresh kernel, a rotation or a layout height, then
 * asks for a redraw or relayout. Kinds 4 and 5 reach protected members of SmartRefreshLayout
 * through the reflective field helper on every frame. Target and kind are fixed at construction,
 * so a mismatched pair fails with ClassCastException on the first frame.
 */
package animation;

import apicall.TaskRunnable;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lihang.SmartLoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.cyvonex.app.framework.view.SuperSwipeRefreshLayout;
import com.cyvonex.widget.pulltorefresh.PullToLoad.PullToLoadRecyclerView;
import com.cyvonex.widget.pulltorefresh.PullToRefresh.PullToRefreshRecyclerView;

import refreshtask.RefreshTask;

import moe.codeest.enviews.ENDownloadView;

import loading.LayoutPostRunnable;

import rotation.RotationHolder;

public final class AnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Picks the branch; any value outside 0 to 8 falls to the default branch, which expects a
     * LayoutPostRunnable.
     */
    public final int kind;
    /**
     * Cast to a different type per kind; kind 5 expects a RefreshTask and reads its layout rather
     * than using the target directly.
     */
    public final Object target;

    public AnimationUpdater(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (kind) {
            case 0: {
                // Uses the fraction, not the animated value, so the field m follows the
                // animation's progress whatever values the animator was built with.
                float v = valueAnimator.getAnimatedFraction();
                ENDownloadView view = (ENDownloadView) target;
                view.m = v;
                view.invalidate();
            }
            break;
            case 1: {
                // The Integer cast needs an animator built with ofInt; a float animator throws
                // ClassCastException here.
                int moveY = (Integer) valueAnimator.getAnimatedValue();
                SuperSwipeRefreshLayout layout = (SuperSwipeRefreshLayout) target;
                layout.pushDistance = moveY;
                // The field is written first because updatePushDistance is called with no
                // argument.
                layout.updatePushDistance();
            }
            break;
            case 2: {
                // The float cast needs an animator built with ofFloat.
                float y = (float) valueAnimator.getAnimatedValue();
                com.jaygoo.widget.d bubble = (com.jaygoo.widget.d) target;
                bubble.y = y;
                View progressView = bubble.H;
                if (progressView != null)
                    progressView.invalidate();
            }
            break;
            // Same steps as kind 0.
            case 3: {
                float f2 = valueAnimator.getAnimatedFraction();
                ENDownloadView view = (ENDownloadView) target;
                view.m = f2;
                view.invalidate();
            }
            break;
            case 4: {
                int value = (Integer) valueAnimator.getAnimatedValue();
                SmartRefreshLayout layout = (SmartRefreshLayout) target;
                // The kernel is looked up again each frame through field, with nothing cached
                // between frames.
                kernel(layout).moveSpinner(value, false);
            }
            break;
            case 5: {
                SmartRefreshLayout layout = ((RefreshTask) target).layout;
                // The update is skipped unless both the rebound animator and the header are set.
                if (field(layout, "reboundAnimator") != null && field(layout, "mRefreshHeader") != null) {
                    int value = (Integer) valueAnimator.getAnimatedValue();
                    kernel(layout).moveSpinner(value, true);
                }
            }
            break;
            case 6: {
                float value = (float) valueAnimator.getAnimatedValue();
                ((RotationHolder) target).view.setRotation(value);
            }
            break;
            case 7: {
                float value = (float) valueAnimator.getAnimatedValue();
                PullToLoadRecyclerView view = (PullToLoadRecyclerView) target;
                // Clamps to at least 1 before truncating: 0.4 becomes 1 and 37.9 becomes 37, so
                // the height set below never drops under 1.
                if (value < 1f)
                    value = 1f;
                if (view.x != null) {
                    ViewGroup.LayoutParams lp = view.x.getLayoutParams();
                    lp.height = (int) value;
                    view.x.setLayoutParams(lp);
                }
            }
            break;
            case 8: {
                float v = (float) valueAnimator.getAnimatedValue();
                PullToRefreshRecyclerView view = (PullToRefreshRecyclerView) target;
                if (v < 1)
                    v = 1;
                // Frames arriving while the field g is null are dropped without error.
                if (view.g != null) {
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.g.getLayoutParams();
                    lp.height = (int) v;
                    view.g.setLayoutParams(lp);
                }
            }
            break;
            default:
                LayoutPostRunnable runnable = (LayoutPostRunnable) target;
                // The animated value must be an Integer; it is stored in the field R before the
                // comparison below reads it.
                runnable.loadingView.R = (Integer) valueAnimator.getAnimatedValue();
                SmartLoadingView loadingView = runnable.loadingView;
                // When R lands exactly on the left edge of the field i, a TaskRunnable of kind 22
                // is posted to run 1500 ms later; values that step past that edge without
                // equalling it post nothing.
                if (loadingView.R == loadingView.i.left) {
                    loadingView.postDelayed(new TaskRunnable(this, 22), 1500);
                }
                // postInvalidate rather than invalidate, so the redraw request does not depend on
                // the calling thread.
                runnable.loadingView.postInvalidate();
                break;
        }
    }

    /** A protected field of the refresh layout, read the way the library's own listeners do. */
    private static Object field(SmartRefreshLayout layout, String name) {
        try {
            java.lang.reflect.Field field = SmartRefreshLayout.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(layout);
        } catch (ReflectiveOperationException e) {
            // A missing field name or blocked access becomes an unchecked exception, which ends
            // the frame callback.
            throw new IllegalStateException(e);
        }
    }

    private static RefreshKernel kernel(SmartRefreshLayout layout) {
        // Reads mKernel through the same reflective lookup, once per call.
        return (RefreshKernel) field(layout, "mKernel");
    }
}
