/*
 * Binds the section header layout: a LinearLayout root with a title and a badge TextView. The
 * inflate overloads inflate without attaching, optionally add the view to the parent, then call
 * bind. bind looks up both children by ID and throws a NullPointerException naming the first
 * missing one.
 */
package com.soldetra.feature.lesson.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.soldetra.feature.lesson.impl.R;

public final class DailyLessonSectionHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView tvSectionTitle;

  @NonNull
  public final TextView tvHotBadge;

  public DailyLessonSectionHeaderBinding(@NonNull LinearLayout rootLayout,
      @NonNull TextView tvSectionTitle,
      @NonNull TextView tvHotBadge) {
    this.rootLayout = rootLayout;
    this.tvSectionTitle = tvSectionTitle;
    this.tvHotBadge = tvHotBadge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DailyLessonSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DailyLessonSectionHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // False keeps the inflater from attaching; attaching happens only below, and only when
    // requested, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.daily_lesson_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DailyLessonSectionHeaderBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // Each lookup assigns id before searching, so breaking out of this block leaves id holding the
    // view that was not found.
    missingId: {
      id = R.id.tv_section_title;
      TextView tvSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionTitle == null) {
        break missingId;
      }

      // Reached only when the title exists, so a layout without a badge fails with id equal to
      // tv_hot_badge.
      id = R.id.tv_hot_badge;
      TextView tvHotBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvHotBadge == null) {
        break missingId;
      }

      // Runs only when both children were found; the root is cast to LinearLayout and throws
      // ClassCastException if it is some other type.
      return new DailyLessonSectionHeaderBinding((LinearLayout) rootView, tvSectionTitle, tvHotBadge);
    }
    // Converts the numeric ID into its resource name so the exception message shows the readable
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
