/*
 * Animates the crop view's scale over 200 ms: each run adds an eased offset to the start scale,
 * applies it around a fixed center, and reposts itself until the time is used up, then calls
 * setImageToWrapCropBounds instead.
 */
package crop.animation;

import app.utils.MiscUtils;

import com.yalantis.ucrop.view.CropImageView;

import java.lang.ref.WeakReference;

public final class TranslateAnimation implements Runnable {

    /**
     * Weak, so a pending run does not keep a discarded view alive; run simply stops once it is
     * cleared.
     */
    public final WeakReference<CropImageView> em;

    public final long duration;

    public final long startTime;

    public final float startScale;

    public final float scaleDelta;

    public final float centerX, centerY;

    public TranslateAnimation(
            CropImageView view,
            float startScale,
            float scaleDelta,
            float centerX,
            float centerY
    ) {
        this.em = new WeakReference<>(view);
        this.duration = 200;
        this.startTime = System.currentTimeMillis();
        this.startScale = startScale;
        this.scaleDelta = scaleDelta;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    public final void run() {
        CropImageView view = em.get();
        if (view == null) return;

        // Clamped so the last frame uses exactly the full duration even when the run comes late.
        long dt = Math.min(duration, System.currentTimeMillis() - startTime);
        float value = MiscUtils.INSTANCE.easeInOutCubic(dt, scaleDelta, duration);

        if (dt < duration) {
            float scale = startScale + value;
            view.zoomInImage(scale, centerX, centerY);
            view.post(this);
        } else {
            view.setImageToWrapCropBounds(true);
        }
    }
}
