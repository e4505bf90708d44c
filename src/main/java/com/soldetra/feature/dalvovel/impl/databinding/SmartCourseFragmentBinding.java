/*
 * Gives typed access to the root FrameLayout and eight child views of the smart_course_fragment
 * layout. Callers reach bind either directly with an inflated root or through inflate. bind looks
 * up each child by id and calls the constructor only when all eight are present; otherwise it
 * throws a NullPointerException naming the first id not found. The view references are final and
 * fixed at construction.
 */
package com.soldetra.feature.dalvovel.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.soldetra.core.designsystem.PlaceholderView;
import com.soldetra.feature.dalvovel.impl.R;

public final class SmartCourseFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final LinearLayout unitContainer;

  /**
   * The layout must use the designsystem PlaceholderView class under placeholder_view, since the
   * lookup result is cast to it on assignment.
   */
  @NonNull
  public final PlaceholderView placeholderView;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout btnLevel;

  @NonNull
  public final TextView tvLevel;

  /**
   * Stores the views as passed; checking for nulls is left to bind.
   */
  public SmartCourseFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull NestedScrollView scrollView,
      @NonNull LinearLayout listContainer,
      @NonNull LinearLayout unitContainer,
      @NonNull PlaceholderView placeholderView,
      @NonNull RelativeLayout rlHeader,
      @NonNull TextView tvTitle,
      @NonNull LinearLayout btnLevel,
      @NonNull TextView tvLevel) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.listContainer = listContainer;
    this.unitContainer = unitContainer;
    this.placeholderView = placeholderView;
    this.rlHeader = rlHeader;
    this.tvTitle = tvTitle;
    this.btnLevel = btnLevel;
    this.tvLevel = tvLevel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartCourseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartCourseFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root; the parent is used only for layout
    // params. The addView below attaches the root when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.smart_course_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartCourseFragmentBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // The order of lookups decides which id is reported. With scroll_view present but
    // list_container and tv_level both missing, id holds R.id.list_container at the break, and
    // tv_level is never searched.
    missingId: {
      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.list_container;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.unit_container;
      LinearLayout unitContainer = ViewBindings.findChildViewById(rootView, id);
      if (unitContainer == null) {
        break missingId;
      }

      id = R.id.placeholder_view;
      PlaceholderView placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = R.id.rl_header;
      RelativeLayout rlHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.btn_level;
      LinearLayout btnLevel = ViewBindings.findChildViewById(rootView, id);
      if (btnLevel == null) {
        break missingId;
      }

      id = R.id.tv_level;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a FrameLayout.
      return new SmartCourseFragmentBinding((FrameLayout) rootView, scrollView, listContainer, unitContainer, placeholderView, rlHeader, tvTitle, btnLevel, tvLevel);
    }
    // Turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
