/*
 * Gives typed access to the root FrameLayout and six child views of the
 * smart_level_fragment_select layout. The inflate methods inflate that layout and pass the root to
 * bind. bind looks up each child by id and builds the binding only if all six are found; otherwise
 * it throws a NullPointerException that names the first missing id. The root field is named
 * rootContainer here, and getRoot returns it.
 */
package com.soldetra.feature.dalvovel.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.soldetra.core.designsystem.PlaceholderView;
import com.soldetra.feature.dalvovel.impl.R;

public final class SmartLevelFragmentSelectBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final RecyclerView rvLevels;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout llRowsContainer;

  @NonNull
  public final PlaceholderView placeholderView;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final ImageView btnBack;

  /**
   * Stores the views as given; the null checks are done in bind.
   */
  public SmartLevelFragmentSelectBinding(@NonNull FrameLayout rootContainer,
      @NonNull RecyclerView rvLevels,
      @NonNull NestedScrollView scrollView,
      @NonNull LinearLayout llRowsContainer,
      @NonNull PlaceholderView placeholderView,
      @NonNull LinearLayout topBar,
      @NonNull ImageView btnBack) {
    this.rootContainer = rootContainer;
    this.rvLevels = rvLevels;
    this.scrollView = scrollView;
    this.llRowsContainer = llRowsContainer;
    this.placeholderView = placeholderView;
    this.topBar = topBar;
    this.btnBack = btnBack;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootContainer;
  }

  @NonNull
  public static SmartLevelFragmentSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartLevelFragmentSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only to build the root's layout params. Attaching waits for the addView
    // call below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.smart_level_fragment_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartLevelFragmentSelectBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // Lookup order sets which id is reported. If rv_levels is absent, the break comes at once with
    // id equal to R.id.rv_levels, whatever else is missing.
    missingId: {
      id = R.id.rv_levels;
      // The result is cast to RecyclerView on assignment, so a different view class under
      // rv_levels in the layout fails with ClassCastException.
      RecyclerView rvLevels = ViewBindings.findChildViewById(rootView, id);
      if (rvLevels == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.ll_rows_container;
      LinearLayout llRowsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llRowsContainer == null) {
        break missingId;
      }

      id = R.id.placeholder_view;
      PlaceholderView placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = R.id.top_bar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a FrameLayout.
      return new SmartLevelFragmentSelectBinding((FrameLayout) rootView, rvLevels, scrollView, llRowsContainer, placeholderView, topBar, btnBack);
    }
    // Converts the numeric id to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
