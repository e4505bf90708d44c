/*
 * Listens to the refresh head's animation and, when it ends, starts the loading view if a refresh
 * is running, or otherwise hides the head and returns it to originalOffset.
 */
package com.cyvonex.app.framework.view;

import android.view.View;
import android.view.animation.Animation;

import androidx.core.view.ViewCompat;

public final class RefreshAnimationListener implements Animation.AnimationListener {
   public final SuperSwipeRefreshLayout layout;

   public RefreshAnimationListener(SuperSwipeRefreshLayout refreshLayout) {
      this.layout = refreshLayout;
   }

   public void onAnimationEnd(Animation animation) {
      // animating is set true at the end and false at the start, the reverse of onAnimationStart.
      this.layout.animating = true;
      if (this.layout.refreshing) {
         if (this.layout.loadingEnabled && this.layout.loadingActive) {
            ViewCompat.setAlpha(this.layout.loadingView, 1.0F);
            // loadingView is run as a Runnable on a new thread after being made fully opaque and
            // told to draw.
            this.layout.loadingView.setOnDraw(true);
            (new Thread(this.layout.loadingView)).start();
         }
      } else {
         this.layout.headContainer.setVisibility(View.GONE);
         // Moves the head by the gap between originalOffset and currentOffset, so it lands back at
         // originalOffset.
         this.layout.moveHead(this.layout.originalOffset - this.layout.currentOffset);
      }

      // currentOffset is read from the head's top after the move, so it is current before
      // resetState runs.
      this.layout.currentOffset = this.layout.headContainer.getTop();
      this.layout.resetState();
   }

   public void onAnimationRepeat(Animation animation) {
   }

   public void onAnimationStart(Animation animation) {
      this.layout.animating = false;
   }
}
