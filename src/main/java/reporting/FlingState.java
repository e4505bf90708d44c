package reporting;

import android.widget.OverScroller;

import com.cyvonex.app.uicomponents.view.ScaleImageView;

/**
 * One fling of a ScaleImageView: each animation frame moves the image to the scroller's
 * position until the scroller stops (or is stopped by a new touch).
 */
public final class FlingState implements Runnable {
    public final ScaleImageView view;
    /** The OverScroller driving the fling. */
    public final Object target;

    public FlingState(ScaleImageView view, OverScroller scroller) {
        this.view = view;
        this.target = scroller;
    }

    @Override
    public void run() {
        OverScroller scroller = (OverScroller) target;
        if (view.scroller != this || !scroller.computeScrollOffset()) {
            return;
        }
        view.displayBounds.offsetTo(scroller.getCurrX(), scroller.getCurrY());
        view.decodeVisibleRegion();
        view.postOnAnimation(this);
    }
}
