package app.ui.crop;

import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.UCropFragment;
import com.yalantis.ucrop.view.CropImageView;
import com.yalantis.ucrop.view.widget.AspectRatioTextView;

import java.util.Iterator;

public final class CropToolbarClickListener implements OnClickListener {

   public final int mode;
   public final Object target;

   public CropToolbarClickListener(Object target, int mode) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      // The mode picks the action and the cast for target. Modes 0 to 3 expect a UCropActivity;
      // any other mode expects a UCropFragment.
      switch (mode) {
      case 0: {
         UCropActivity activity = (UCropActivity) target;
         CropImageView imageView = activity.m;
         AspectRatioTextView ratioView = (AspectRatioTextView) ((ViewGroup) view).getChildAt(0);
         if(view.isSelected()) {
            // a second click on the selected ratio swaps its two sides
            if(ratioView.d != 0.0F) {
               float first = ratioView.f;
               float second = ratioView.f = ratioView.g;
               ratioView.g = first;
               // d is computed from the swapped pair. With f 16 and g 9, they become 9 and 16, and
               // d becomes 0.5625.
               ratioView.d = second / first;
            }
            ratioView.b();
         }
         imageView.setTargetAspectRatio(ratioView.d);
         activity.m.setImageToWrapCropBounds(true);
         // Only a click on an unselected item changes the selection: that item is selected and
         // every other item in B is cleared.
         if(!view.isSelected()) {
            Iterator iterator = activity.B.iterator();
            while (iterator.hasNext()) {
               View item = (ViewGroup) iterator.next();
               item.setSelected(item == view);
            }
         }
         // Each branch reports the click to the autotrack helper after handling it.
         SensorsDataAutoTrackHelper.trackViewOnClick(view);
         break;
      }
      case 2:
         UCropActivity activity = (UCropActivity) target;
         activity.m.h(90);
         activity.m.setImageToWrapCropBounds(true);
         SensorsDataAutoTrackHelper.trackViewOnClick(view);
         break;
      case 1:
         activity = (UCropActivity) target;
         float currentAngle = activity.m.getCurrentAngle();
         activity.m.h(-currentAngle);
         activity.m.setImageToWrapCropBounds(true);
         SensorsDataAutoTrackHelper.trackViewOnClick(view);
         break;
      case 3:
         if(!view.isSelected()) {
            int mode = view.getId();
            activity = (UCropActivity) target;
            Bitmap.CompressFormat format = UCropActivity.T;
            activity.s(mode);
         }
         SensorsDataAutoTrackHelper.trackViewOnClick(view);
         break;
      default:
         if(!view.isSelected()) {
            view.getId();
            int requestCode = UCropFragment.h;
            if(((UCropFragment) target).d) {
               throw null;
            }
         }
         SensorsDataAutoTrackHelper.trackViewOnClick(view);
      }
   }
}
