package com.cyvonex.app.framework.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * The fixed click handlers of BaseNavBar. kind 0 is the back view: it runs the listener given to
 * setOnBackClickListener, or without one closes the activity the bar sits in. kind 1 is the right
 * text: it runs the listener given to setOnRightTextClickListener, if any.
 */
public final class NavClickListener implements View.OnClickListener {

  public final BaseNavBar navBar;
  public final int kind;

  public NavClickListener(BaseNavBar navBar, int kind) {
    this.navBar = navBar;
    this.kind = kind;
  }

  @Override
  public void onClick(View v) {
    if (kind == 0) {
      if (navBar.backClickListener != null) {
        navBar.backClickListener.onClick(v);
        return;
      }
      Context context = navBar.getContext();
      if (context instanceof Activity) {
        ((Activity) context).finish();
      }
    } else if (navBar.rightTextClickListener != null) {
      navBar.rightTextClickListener.onClick(v);
    }
  }
}
