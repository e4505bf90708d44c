package crop.animation;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.OverScroller;

import com.cyvonex.app.uicomponents.view.ScaleImageView;

import reporting.FlingState;

/**
 * The gesture listener of a ScaleImageView (kind 1): a drag moves the image with the finger and a
 * fling keeps it moving, both kept inside the view by decodeVisibleRegion. Drags are ignored
 * while a pinch is in progress. A single tap, when the view has a single-click listener (the
 * gallery's), closes the activity showing it.
 */
public final class ScaleGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final ScaleImageView view;
    public final int kind;

    public ScaleGestureListener(ScaleImageView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (view.singleClickListener != null && view.getContext() instanceof Activity) {
            ((Activity) view.getContext()).finish();
            return true;
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (view.isScaling || view.imagePath == null) {
            return false;
        }
        view.displayBounds.offset(-distanceX, -distanceY);
        view.decodeVisibleRegion();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (view.isScaling || view.imagePath == null) {
            return false;
        }
        OverScroller scroller = new OverScroller(view.getContext());
        int minX = Math.min(0, (int) (view.getWidth() - view.displayBounds.width()));
        int minY = Math.min(0, (int) (view.getHeight() - view.displayBounds.height()));
        scroller.fling((int) view.displayBounds.left, (int) view.displayBounds.top, (int) velocityX,
                (int) velocityY, minX, 0, minY, 0);
        FlingState state = new FlingState(view, scroller);
        view.scroller = state;
        view.postOnAnimation(state);
        return true;
    }
}
