/*
 * Frame layout that draws its children as usual and, once a draw-end listener has been set, scans
 * the shared ActivityStack.drawEndListeners list after every draw pass.
 */
package com.cyvonex.app.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import lifecycle.ActivityStack;
import lifecycle.PendingListeners;
import draw.DispatchDrawListener;

/**
 * Frame layout that reacts to the end of dispatchDraw.
 */
public class DispatchDrawWrapView extends FrameLayout {

  /**
   * Null until the setter is called; setting null again turns the scan off.
   */
  public DispatchDrawListener dispatchDrawEndListener;

  public DispatchDrawWrapView(@NonNull Context context) {
    super(context);
  }

  public DispatchDrawWrapView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public DispatchDrawWrapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setDispatchDrawEndListener(DispatchDrawListener listener) {
    dispatchDrawEndListener = listener;
  }

  @Override
  public final void dispatchDraw(Canvas canvas) {
    // Children are drawn before the scan, so any exception it raises comes after this pass has
    // painted.
    super.dispatchDraw(canvas);

    // With no listener set, dispatchDraw does nothing beyond the normal drawing.
    if (dispatchDrawEndListener != null) {
      ArrayList pendingListeners = PendingListeners.listeners;
      // Registered entries cannot be handled here; any non-null one is rejected.
      for (Object entry : ActivityStack.drawEndListeners) {
        if (entry != null) {
          throw new ClassCastException();
        }
      }
    }
  }
}
