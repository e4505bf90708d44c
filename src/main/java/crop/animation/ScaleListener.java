/*
 * Scales the crop view by each pinch step, around the pinch focus.
 */
package crop.animation;

import android.view.ScaleGestureDetector;

import com.yalantis.ucrop.view.GestureCropImageView;

public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    public final GestureCropImageView view;

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        view.postScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        // True marks the event handled, so the next factor is measured from this step.
        return true;
    }

    public ScaleListener(GestureCropImageView view) {
        this.view = view;
    }
}
