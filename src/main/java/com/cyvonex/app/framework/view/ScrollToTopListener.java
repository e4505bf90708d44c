/*
 * When the scroll-to-top animation ends, chains a 150 ms SwipeAnimation on the head container,
 * storing it as the layout's headAnimation.
 */
package com.cyvonex.app.framework.view;

import viewsupport.SwipeAnimation;

import android.view.animation.Animation;

public final class ScrollToTopListener implements Animation.AnimationListener {
   public final SuperSwipeRefreshLayout layout;

   public ScrollToTopListener(SuperSwipeRefreshLayout refreshLayout) {
      this.layout = refreshLayout;
   }

   public void onAnimationEnd(Animation animation) {
      int[] attrs = SuperSwipeRefreshLayout.ATTRS;
      (this.layout.headAnimation = new SwipeAnimation(this.layout, 1)).setDuration(150L);
      SuperSwipeRefreshLayout.HeadViewContainer container = this.layout.headContainer;
      // The container's listener field is nulled and its running animation cleared before the new
      // animation is started on it.
      container.animationListener = null;
      container.clearAnimation();
      this.layout.headContainer.startAnimation(this.layout.headAnimation);
   }

   public void onAnimationRepeat(Animation animation) {
   }

   public void onAnimationStart(Animation animation) {
   }
}
