/*
 * Handles clicks on uCrop toolbar views, with mode choosing the action and target holding the
 * activity or, in the fallback mode, the fragment. Mode 0 applies the clicked item's aspect ratio
 * and updates the selection, 1 resets rotation, 2 rotates by 90 degrees, 3 switches the activity's
 * widget state, and any other mode does that switch through the fragment. Every branch ends by
 * reporting the click to SensorsDataAutoTrackHelper.
 */
package app.ui.crop;

import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.UCropFragment;
import com.yalantis.ucrop.view.CropImageView;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.widget.AspectRatioTextView;

import java.util.Iterator;
import java.util.List;

public final class CropToolbarClickListener implements OnClickListener {

   /**
    * Selects the onClick branch and fixes how target is cast: UCropActivity for 0 to 3,
    * UCropFragment otherwise, so a mismatched pair fails with ClassCastException on click.
    */
   public final int mode;
   public final Object target;

   public CropToolbarClickListener(Object target, int mode) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      switch (mode) {
      case 0: {
         UCropActivity activity = (UCropActivity) target;
         CropImageView imageView = imageView(activity);
         // The clicked view must be a ViewGroup whose first child is the AspectRatioTextView.
         AspectRatioTextView ratioView = (AspectRatioTextView) ((ViewGroup) view).getChildAt(0);
         // A second click on the selected ratio swaps its two sides (unless it is the source
         // image's ratio, 0) and retitles the view; the ratio is then the swapped pair's, so 16:9
         // becomes 9:16, 0.5625.
         imageView.setTargetAspectRatio(ratioView.getAspectRatio(view.isSelected()));
         // Re-wraps after the ratio change so the image again covers the new crop bounds.
         imageView(activity).setImageToWrapCropBounds(true);
         // Only a click on an unselected item changes the selection: that item is selected and
         // every other ratio item is cleared.
         if(!view.isSelected()) {
            Iterator iterator = UCropMembers.<List<ViewGroup>>get(UCropActivity.class, activity, "mCropAspectRatioViews").iterator();
            while (iterator.hasNext()) {
               View item = (ViewGroup) iterator.next();
               item.setSelected(item == view);
            }
         }
         SensorsDataAutoTrackHelper.trackViewOnClick(view);
         break;
      }
      case 2:
         UCropActivity activity = (UCropActivity) target;
         // Each click adds 90 degrees to the current angle before the image is refitted to the
         // crop bounds.
         imageView(activity).postRotate(90);
         imageView(activity).setImageToWrapCropBounds(true);
         SensorsDataAutoTrackHelper.trackViewOnClick(view);
         break;
      case 1:
         activity = (UCropActivity) target;
         // Rotating by the negated current angle brings it back to 0: at 37.5 degrees the image
         // turns by -37.5.
         float currentAngle = imageView(activity).getCurrentAngle();
         imageView(activity).postRotate(-currentAngle);
         imageView(activity).setImageToWrapCropBounds(true);
         SensorsDataAutoTrackHelper.trackViewOnClick(view);
         break;
      case 3:
         // A click on the already selected widget only tracks; otherwise the view's id is passed
         // to setWidgetState as the new state.
         if(!view.isSelected()) {
            int mode = view.getId();
            activity = (UCropActivity) target;
            Bitmap.CompressFormat format = UCropActivity.DEFAULT_COMPRESS_FORMAT;
            UCropMembers.call(UCropActivity.class, activity, "setWidgetState", new Class<?>[]{int.class}, mode);
         }
         SensorsDataAutoTrackHelper.trackViewOnClick(view);
         break;
      default:
         if(!view.isSelected()) {
            view.getId();
            int requestCode = UCropFragment.h;
            // Through the fragment, the state changes only when the view is unselected and the
            // fragment's d flag is true.
            if(((UCropFragment) target).d) {
               UCropMembers.call(UCropFragment.class, target, "setWidgetState", new Class<?>[]{int.class}, view.getId());
            }
         }
         SensorsDataAutoTrackHelper.trackViewOnClick(view);
      }
   }

   /**
    * Looks the gesture crop view up again on every call; nothing is cached.
    */
   private static GestureCropImageView imageView(UCropActivity activity) {
      return UCropMembers.get(UCropActivity.class, activity, "mGestureCropImageView");
   }
}
