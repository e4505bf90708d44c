/*
 * Receives crop-view transform events for a uCrop fragment held in the fragment field of one
 * shared static instance. Rotation and scale events only cast the fragment, throwing
 * ClassCastException if it is not a UCropFragment; completion fades a view of the fragment in over
 * 300 ms.
 */
package app.ui.crop;

import crop.animation.TransformCallback;

import android.content.Intent;
import android.view.animation.AccelerateInterpolator;

import com.yalantis.ucrop.UCropFragment;

/**
 * Crop fragment transform callbacks.
 */
public final class CropFragmentListener implements TransformCallback {

   /**
    * The single shared instance; its fragment field must be set before any event arrives, or the
    * casts dereference null.
    */
   public static final CropFragmentListener instance;

   public Object fragment;

   static {
      instance = new CropFragmentListener();
   }

   @Override
   public void onRotate(float degree) {
      ((UCropFragment) fragment).getClass();
   }

   @Override
   public void onScale(float scale) {
      ((UCropFragment) fragment).getClass();
   }

   @Override
   public void onComplete() {
      ((UCropFragment) fragment).e.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
   }

   @Override
   public void onFailure(Exception ex) {
      int requestCode = UCropFragment.h;
      ((UCropFragment) fragment).getClass();
      Intent intent = new Intent();
      intent.putExtra("com.yalantis.ucrop.Error", ex);
      throw null;
   }
}
