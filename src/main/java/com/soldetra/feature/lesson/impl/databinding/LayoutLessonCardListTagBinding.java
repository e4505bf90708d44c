/*
 * Binds a tag layout that is a single TextView, used as both the only view and the root. The
 * inflate overloads inflate without attaching, optionally add the view to the parent, then wrap it
 * through bind.
 */
package com.soldetra.feature.lesson.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.soldetra.feature.lesson.impl.R;

public final class LayoutLessonCardListTagBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  public LayoutLessonCardListTagBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLessonCardListTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLessonCardListTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // False stops the inflater from attaching; with attachToParent true, the parent must be
    // non-null.
    View root = inflater.inflate(R.layout.layout_lesson_card_list_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLessonCardListTagBinding bind(@NonNull View rootView) {
    // Does no child lookup and throws ClassCastException if the root is not a TextView.
    return new LayoutLessonCardListTagBinding((TextView) rootView);
  }
}
