package com.cyvonex.app.framework.view;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps BaseNavBar's title centred between its sides: after each layout the title may be at most
 * as wide as the bar less twice the wider of the left (back) and right parts.
 */
public final class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

  public final BaseNavBar navBar;

  public LayoutChangeListener(BaseNavBar navBar) {
    this.navBar = navBar;
  }

  @Override
  public void onGlobalLayout() {
    int width = navBar.getWidth();
    if (width <= 0 || navBar.titleView == null) {
      return;
    }
    int left = navBar.backButton != null && navBar.backButton.getVisibility() != View.GONE
        ? navBar.backButton.getRight() : 0;
    int right = navBar.rightContainer != null && navBar.rightContainer.getVisibility() != View.GONE
        ? width - navBar.rightContainer.getLeft() : 0;
    int maxWidth = Math.max(0, width - 2 * Math.max(left, right));
    if (navBar.titleView.getMaxWidth() != maxWidth) {
      navBar.titleView.setMaxWidth(maxWidth);
    }
  }
}
