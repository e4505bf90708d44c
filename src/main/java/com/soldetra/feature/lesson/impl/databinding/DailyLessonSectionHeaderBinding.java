package com.soldetra.feature.lesson.impl.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Both fields are set once in the constructor; rootLayout is the view getRoot returns.
 */
public final class DailyLessonSectionHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  public DailyLessonSectionHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titleText, @NonNull TextView secondaryText) {
    this.rootLayout = rootView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public final TextView titleText;
}
