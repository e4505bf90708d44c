/*
 * Adds a child view centred in a RelativeLayout or FrameLayout, sized by the video player's global
 * show type.
 */
package app.ui.video;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

public final class VideoLayoutHelper {

   public View view;

   public static void addCenteredView(ViewGroup container, View child) {
      // -1 is MATCH_PARENT and -2 WRAP_CONTENT: show type 0 makes the child fill both axes, any
      // other type wraps it.
      int params = GSYVideoType.getShowType() != 0 ? -2 : -1;
      if(container instanceof RelativeLayout){
         RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(params, params);
         lp.addRule(RelativeLayout.CENTER_IN_PARENT);
         container.addView(child, lp);
      } else if(container instanceof FrameLayout) {
         FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(params, params);
         lp.gravity = Gravity.CENTER;
         container.addView(child, lp);
      }
   }
}
