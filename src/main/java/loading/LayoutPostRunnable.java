package loading;

import com.lihang.SmartLoadingView;

/**
 * Posted to a SmartLoadingView once it is laid out; the view's scroll animation (AnimationUpdater's
 * default kind, and TaskRunnable kind 22 that stops it) reads the view through it.
 */
public final class LayoutPostRunnable implements Runnable {
    public final SmartLoadingView loadingView;

    public LayoutPostRunnable(SmartLoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void run() {
        loadingView.requestLayout();
        loadingView.invalidate();
    }
}
