/*
 * Animates the refresh head from the layout's startOffset toward totalDragDistance minus the
 * absolute originalOffset, moving the head by the gap between that frame's position and the
 * container's current top.
 */
package com.cyvonex.app.framework.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class HeadOffsetAnimation extends Animation {
   public final SuperSwipeRefreshLayout layout;

   public HeadOffsetAnimation(SuperSwipeRefreshLayout refreshLayout) {
      this.layout = refreshLayout;
   }

   public void applyTransformation(float interpolatedTime, Transformation transformation) {
      int[] attrs = SuperSwipeRefreshLayout.ATTRS;
      int targetOffset = (int)(this.layout.totalDragDistance - Math.abs(this.layout.originalOffset));
      int startOffset = this.layout.startOffset;
      // Example: startOffset 0, target 100, interpolatedTime 0.5 and top 20 give moveHead(30).
      this.layout.moveHead(startOffset + (int)((float)(targetOffset - startOffset) * interpolatedTime) - this.layout.headContainer.getTop());
   }
}
