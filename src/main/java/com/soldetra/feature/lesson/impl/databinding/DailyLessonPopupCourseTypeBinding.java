/*
 * Binds the course-type popup layout, whose single LinearLayout serves as both the options
 * container and the binding root. Both inflate overloads inflate without letting the inflater
 * attach, optionally add the view to the parent, then pass it to bind, which wraps it.
 */
package com.soldetra.feature.lesson.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.soldetra.feature.lesson.impl.R;

public final class DailyLessonPopupCourseTypeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout llCourseTypeOptions;

  public DailyLessonPopupCourseTypeBinding(@NonNull LinearLayout llCourseTypeOptions) {
    this.llCourseTypeOptions = llCourseTypeOptions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return llCourseTypeOptions;
  }

  @NonNull
  public static DailyLessonPopupCourseTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DailyLessonPopupCourseTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the parent only supplies layout
    // parameters and attaching is left to the next step.
    View root = inflater.inflate(R.layout.daily_lesson_popup_course_type, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DailyLessonPopupCourseTypeBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException naming the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the layout's root is not a LinearLayout.
    return new DailyLessonPopupCourseTypeBinding((LinearLayout) rootView);
  }
}
