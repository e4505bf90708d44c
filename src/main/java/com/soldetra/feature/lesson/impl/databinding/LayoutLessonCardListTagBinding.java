package com.soldetra.feature.lesson.impl.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class LayoutLessonCardListTagBinding implements ViewBinding {
  public final TextView rootView;

  /**
   * The root view is itself the TextView, and getRoot returns it.
   */
  public LayoutLessonCardListTagBinding(TextView rootView, TextView tagText) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
