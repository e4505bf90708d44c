/*
 * Turns the smart_course_unit_section layout into typed references: a LinearLayout root with a
 * unit title, a hot badge text and a lessons RecyclerView. inflate builds the view tree detached
 * and attaches it to the parent only on request. bind then looks up each child in order and throws
 * if any one is absent.
 */
package com.soldetra.feature.dalvovel.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.soldetra.feature.dalvovel.impl.R;

public final class SmartCourseUnitSectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvUnitTitle;

  @NonNull
  public final TextView tvHotBadge;

  @NonNull
  public final RecyclerView rvLessons;

  public SmartCourseUnitSectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvUnitTitle,
      @NonNull TextView tvHotBadge,
      @NonNull RecyclerView rvLessons) {
    this.rootView = rootView;
    this.tvUnitTitle = tvUnitTitle;
    this.tvHotBadge = tvHotBadge;
    this.rvLessons = rvLessons;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartCourseUnitSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartCourseUnitSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps root as the inflated layout itself, so bind receives the LinearLayout
    // and not the parent.
    View root = inflater.inflate(R.layout.smart_course_unit_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartCourseUnitSectionBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // Each lookup stores its ID in id before searching, so a break reports the first missing view.
    // For example, if tv_hot_badge is absent, the title is found, id holds tv_hot_badge, and
    // rv_lessons is never searched.
    missingId: {
      id = R.id.tv_unit_title;
      TextView tvUnitTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitTitle == null) {
        break missingId;
      }

      id = R.id.tv_hot_badge;
      TextView tvHotBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvHotBadge == null) {
        break missingId;
      }

      id = R.id.rv_lessons;
      RecyclerView rvLessons = ViewBindings.findChildViewById(rootView, id);
      if (rvLessons == null) {
        break missingId;
      }

      return new SmartCourseUnitSectionBinding((LinearLayout) rootView, tvUnitTitle, tvHotBadge, rvLessons);
    }
    // getResourceName turns the numeric ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
