/*
 * Animates the crop view from its start placement toward a target offset and, unless the flag says
 * not to, a target scale. Each run finds how far through the duration it is, moves the image so
 * its center has travelled the cubic-eased share of the target offset from the start point, and
 * zooms around the crop rectangle's center. It reposts itself while time remains and the image
 * does not yet cover the crop bounds. It reads view members by name through UCropMembers.
 */
package crop.animation;

import app.ui.crop.UCropMembers;
import app.utils.MiscUtils;

import android.graphics.RectF;

import com.yalantis.ucrop.view.CropImageView;
import com.yalantis.ucrop.view.TransformImageView;

import java.lang.ref.WeakReference;

public final class ZoomAnimation implements Runnable {

    public final WeakReference<CropImageView> em;

    public final long duration;

    public final long startTime;

    public final float startX, startY;

    public final float targetX, targetY;

    public final float startScale;

    public final float scaleDelta;

    public final boolean willLikelyExceedoS;

    public ZoomAnimation(
            CropImageView view,
            long duration,
            float startX, float startY,
            float destX, float destY,
            float startScale,
            float scaleDelta,
            boolean willLikelyExceedOS
    ) {
        this.em = new WeakReference<>(view);
        this.duration = duration;
        this.startTime = System.currentTimeMillis();
        this.startX = startX;
        this.startY = startY;
        this.targetX = destX;
        this.targetY = destY;
        this.startScale = startScale;
        this.scaleDelta = scaleDelta;
        this.willLikelyExceedoS = willLikelyExceedOS;
    }

    @Override
    public final void run() {
        CropImageView view = em.get();
        if (view == null) return;

        long dt = Math.min(duration, System.currentTimeMillis() - startTime);
        float t = dt / (float) duration;

        // cubic ease-out
        float eased = (t - 1.0f) * (t - 1.0f) * (t - 1.0f) + 1.0f;

        // At t = 0.5, eased = (-0.5)^3 + 1 = 0.875, so the image has covered 87.5% of the target
        // offset.
        float currentX = 0.0f + targetX * eased;
        float currentY = 0.0f + targetY * eased;
        float currentScale = MiscUtils.INSTANCE.easeInOutCubic(dt, scaleDelta, duration);

        if (dt < duration) {
            float[] center = UCropMembers.get(TransformImageView.class, view, "mCurrentImageCenter");
            // Subtracts the distance the center has already moved since the start, so
            // postTranslate applies only the remaining step for this frame.
            float dx = currentX - (center[0] - startX);
            float dy = currentY - (center[1] - startY);
            view.postTranslate(dx, dy);

            // Skipped when the flag is set, so the scale stays unchanged during the move.
            if (!willLikelyExceedoS) {
                RectF cropRect = UCropMembers.get(CropImageView.class, view, "mCropRect");
                view.zoomInImage(startScale + currentScale, cropRect.centerX(), cropRect.centerY());
            }

            // Reposts until the image covers the crop bounds or dt reaches duration.
            float[] corners = UCropMembers.get(TransformImageView.class, view, "mCurrentImageCorners");
            if (!(Boolean) UCropMembers.call(CropImageView.class, view, "isImageWrapCropBounds",
                    new Class<?>[]{float[].class}, (Object) corners)) {
                view.post(this);
            }
        }
    }
}
