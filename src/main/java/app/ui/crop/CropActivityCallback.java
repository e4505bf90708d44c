/*
 * Bridges crop-view transform events and progress-wheel scrolls to a uCrop activity, with mode
 * choosing the scroll behaviour: mode 1 rotates the image, any other mode zooms it. Transform
 * callbacks update the angle and scale labels, and on completion fade in the crop view, unblock
 * input and refresh the options menu; on failure an error result is set and the activity finishes.
 * The activity's views and flags are reached through UCropMembers by name on every call, never
 * cached here.
 */
package app.ui.crop;

import crop.animation.TransformCallback;

import com.yalantis.ucrop.view.widget.HorizontalProgressWheelView;

import android.graphics.RectF;
import android.view.animation.AccelerateInterpolator;
import android.view.View;
import android.widget.TextView;

import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.CropImageView;
import com.yalantis.ucrop.view.GestureCropImageView;

import java.util.Locale;

/**
 * Crop activity transform and scroll callbacks.
 */
public final class CropActivityCallback implements TransformCallback, HorizontalProgressWheelView.ScrollingListener {

   public final UCropActivity activity;
   /**
    * Only scroll events read this: 1 selects rotation, every other value selects scaling.
    */
   public final int mode;

   public CropActivityCallback(UCropActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public void onRotate(float degree) {
      // A missing label comes back null and is skipped. The angle is formatted with one decimal
      // and a degree sign in the default locale, so 12.345 shows as 12.3°.
      TextView pointer = UCropMembers.get(UCropActivity.class, activity, "mTextViewRotateAngle");
      if (pointer != null) {
         pointer.setText(String.format(Locale.getDefault(), "%.1f\u00b0", degree));
      }
   }

   @Override
   public void onScale(float scale) {
      TextView pointer = UCropMembers.get(UCropActivity.class, activity, "mTextViewScalePercent");
      if (pointer != null) {
         // Scale 1.25 shows as 125%; the int cast truncates, so 1.239 shows as 123%.
         pointer.setText(String.format(Locale.getDefault(), "%d%%", (int) (scale * 100)));
      }
   }

   @Override
   public void onComplete() {
      UCropActivity activity = this.activity;
      // The crop view fades in over 300 ms, then input is unblocked, and mShowLoader is cleared
      // before the menu is invalidated so the rebuilt menu is prepared after the flag changes.
      UCropMembers.<View>get(UCropActivity.class, activity, "mUCropView").animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
      UCropMembers.<View>get(UCropActivity.class, activity, "mBlockingView").setClickable(false);
      UCropMembers.set(UCropActivity.class, activity, "mShowLoader", false);
      activity.supportInvalidateOptionsMenu();
   }

   @Override
   public void onFailure(Exception ex) {
      UCropActivity activity = this.activity;
      // setResultError is called with the exception as a Throwable before finish, so the error
      // result is in place when the activity closes.
      UCropMembers.call(UCropActivity.class, activity, "setResultError", new Class<?>[]{Throwable.class}, ex);
      activity.finish();
   }

   @Override
   public void onScroll(float value, float totalDistance) {
      switch (mode) {
         default: {
            UCropActivity activity = this.activity;
            float scale;
            // Each scroll unit moves the scale by one 15000th of the span between max and min
            // scale: with min 1, max 10 and value 1500, the target rises by 0.9.
            if (value > 0) {
               GestureCropImageView imageView = imageView(activity);
               float currentScale = imageView.getCurrentScale();
               scale = currentScale + (imageView(activity).getMaxScale() - imageView(activity).getMinScale()) / 15000.0f * value;
               RectF rect = UCropMembers.get(CropImageView.class, imageView, "mCropRect");
               // Zooming in goes through zoomInImage, centred on the crop rectangle.
               imageView.zoomInImage(scale, rect.centerX(), rect.centerY());
            } else {
               GestureCropImageView imageView = imageView(activity);
               float currentScale = imageView.getCurrentScale();
               scale = currentScale + (imageView(activity).getMaxScale() - imageView(activity).getMinScale()) / 15000.0f * value;
               RectF rect = UCropMembers.get(CropImageView.class, imageView, "mCropRect");
               float centerX = rect.centerX();
               float centerY = rect.centerY();
               // Zooming out is applied only while the target stays at or above the minimum scale;
               // postScale takes a factor, so the target is divided by the current scale (target
               // 1.8 from 2.0 gives 0.9).
               if (scale >= imageView.getMinScale()) {
                  imageView.postScale(scale / imageView.getCurrentScale(), centerX, centerY);
               }
            }
            break;
         }
         case 1:
            // Rotation is value / 42 degrees, so a 420-unit scroll turns the image by 10 degrees.
            imageView(activity).postRotate(value / 42.0f);
            break;
      }
   }

   @Override
   public void onScrollEnd() {
      switch (mode) {
         default:
            // In either mode, ending a scroll animates the image back to cover the crop bounds.
            imageView(activity).setImageToWrapCropBounds(true);
            break;
         case 1:
            imageView(activity).setImageToWrapCropBounds(true);
            break;
      }
   }

   @Override
   public void onScrollStart() {
      switch (mode) {
         default:
            // In either mode, any running image animation is cancelled when a scroll starts.
            imageView(activity).cancelAllAnimations();
            break;
         case 1:
            imageView(activity).cancelAllAnimations();
            break;
      }
   }

   /**
    * Looks the gesture crop view up again on every call, so a single scroll event repeats the
    * lookup several times.
    */
   private static GestureCropImageView imageView(UCropActivity activity) {
      return UCropMembers.get(UCropActivity.class, activity, "mGestureCropImageView");
   }
}
