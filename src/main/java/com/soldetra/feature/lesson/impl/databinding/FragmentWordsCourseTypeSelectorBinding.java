/*
 * Holds the FrameLayout root of fragment_words_course_type_selector together with its
 * RecyclerView, PlaceholderView and ImageView children. inflate produces the tree and hands it to
 * bind, which finds the three children by ID in order and either builds the binding or throws
 * NullPointerException naming the first ID not found.
 */
package com.soldetra.feature.lesson.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.soldetra.core.designsystem.PlaceholderView;
import com.soldetra.feature.lesson.impl.R;

public final class FragmentWordsCourseTypeSelectorBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvCourseTypes;

  @NonNull
  public final PlaceholderView placeholderView;

  @NonNull
  public final ImageView btnBack;

  public FragmentWordsCourseTypeSelectorBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvCourseTypes,
      @NonNull PlaceholderView placeholderView,
      @NonNull ImageView btnBack) {
    this.rootView = rootView;
    this.rvCourseTypes = rvCourseTypes;
    this.placeholderView = placeholderView;
    this.btnBack = btnBack;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWordsCourseTypeSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWordsCourseTypeSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attachment is done by hand below, not by the inflater, so the returned view is the new
    // FrameLayout root and not parent; parent only supplies layout params, and a true
    // attachToParent needs it to be non-null.
    View root = inflater.inflate(R.layout.fragment_words_course_type_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWordsCourseTypeSelectorBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // id is reassigned before each of the three lookups, so on a break it names the view that was
    // missing; if rv_course_types is absent, the later two are never searched.
    missingId: {
      id = R.id.rv_course_types;
      RecyclerView rvCourseTypes = ViewBindings.findChildViewById(rootView, id);
      if (rvCourseTypes == null) {
        break missingId;
      }

      id = R.id.placeholder_view;
      PlaceholderView placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // The root cast needs the layout's top view to be a FrameLayout; a different root type ends
      // in ClassCastException here.
      return new FragmentWordsCourseTypeSelectorBinding((FrameLayout) rootView, rvCourseTypes, placeholderView, btnBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
