package viewsupport;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.cyvonex.app.framework.view.SuperSwipeRefreshLayout;

/**
 * A head animation of SuperSwipeRefreshLayout. Kind 1 (ScrollToTopListener) moves the head
 * linearly from where it is when the animation starts back up to originalOffset.
 */
public final class SwipeAnimation extends Animation {
   public final SuperSwipeRefreshLayout layout;
   public final int kind;
   private int from;

   public SwipeAnimation(SuperSwipeRefreshLayout layout, int kind) {
      this.layout = layout;
      this.kind = kind;
   }

   @Override
   public void initialize(int width, int height, int parentWidth, int parentHeight) {
      super.initialize(width, height, parentWidth, parentHeight);
      from = layout.headContainer.getTop();
   }

   @Override
   public void applyTransformation(float interpolatedTime, Transformation transformation) {
      if (kind == 1) {
         int target = layout.originalOffset;
         // moveHead takes a delta, so the current top is subtracted.
         layout.moveHead(from + (int) ((target - from) * interpolatedTime) - layout.headContainer.getTop());
      }
   }
}
