/*
 * Binds learn_page_fragment: a FrameLayout root and fourteen child views are held as final fields.
 * The children include a RecyclerView, a PlaceholderView, several LinearLayouts with their
 * TextViews, and an ImageView. Both inflate overloads pass the new tree to bind. bind checks each
 * ID in declaration order and throws NullPointerException naming the first one missing, so a
 * binding is returned only when every lookup succeeded.
 */
package com.soldetra.feature.lesson.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.soldetra.core.designsystem.PlaceholderView;
import com.soldetra.feature.lesson.impl.R;

/**
 * The fields are references into the inflated tree, not copies, so changing text or visibility
 * through them changes what the page shows.
 */
public final class LearnPageFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvCards;

  @NonNull
  public final PlaceholderView placeholderView;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final LinearLayout llCourseTypeTab;

  @NonNull
  public final TextView tvCourseTypeFirst;

  @NonNull
  public final TextView tvCourseTypeSecond;

  @NonNull
  public final LinearLayout llSelectorRow;

  @NonNull
  public final LinearLayout llLevelSelector;

  @NonNull
  public final TextView tvLevelSelector;

  @NonNull
  public final LinearLayout llRightSelector;

  @NonNull
  public final TextView tvRightSelector;

  @NonNull
  public final ImageView ivSelectorArrow;

  @NonNull
  public final LinearLayout btnTimer;

  @NonNull
  public final TextView tvTimer;

  /**
   * Assigns the views without validation; bind does the lookups that make each argument non-null
   * before it calls this.
   */
  public LearnPageFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvCards,
      @NonNull PlaceholderView placeholderView,
      @NonNull LinearLayout headerContainer,
      @NonNull LinearLayout llCourseTypeTab,
      @NonNull TextView tvCourseTypeFirst,
      @NonNull TextView tvCourseTypeSecond,
      @NonNull LinearLayout llSelectorRow,
      @NonNull LinearLayout llLevelSelector,
      @NonNull TextView tvLevelSelector,
      @NonNull LinearLayout llRightSelector,
      @NonNull TextView tvRightSelector,
      @NonNull ImageView ivSelectorArrow,
      @NonNull LinearLayout btnTimer,
      @NonNull TextView tvTimer) {
    this.rootView = rootView;
    this.rvCards = rvCards;
    this.placeholderView = placeholderView;
    this.headerContainer = headerContainer;
    this.llCourseTypeTab = llCourseTypeTab;
    this.tvCourseTypeFirst = tvCourseTypeFirst;
    this.tvCourseTypeSecond = tvCourseTypeSecond;
    this.llSelectorRow = llSelectorRow;
    this.llLevelSelector = llLevelSelector;
    this.tvLevelSelector = tvLevelSelector;
    this.llRightSelector = llRightSelector;
    this.tvRightSelector = tvRightSelector;
    this.ivSelectorArrow = ivSelectorArrow;
    this.btnTimer = btnTimer;
    this.tvTimer = tvTimer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater drops the root's layout_ attributes and returns a detached
   * FrameLayout.
   */
  @NonNull
  public static LearnPageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LearnPageFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach stays false at the inflater, because attaching there would make it return parent
    // instead of the FrameLayout root and break bind; parent still shapes the root's layout
    // params.
    View root = inflater.inflate(R.layout.learn_page_fragment, parent, false);
    // A true flag needs a real parent; with a null parent the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search the views under rootView, not rootView itself; when two descendants share an
   * ID, the first one found in child order is used.
   */
  @NonNull
  public static LearnPageFragmentBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // id always holds the ID being searched for, so breaking out of this block leaves the missing
    // ID in it and skips the return.
    missingId: {
      id = R.id.rv_cards;
      RecyclerView rvCards = ViewBindings.findChildViewById(rootView, id);
      if (rvCards == null) {
        break missingId;
      }

      id = R.id.placeholder_view;
      PlaceholderView placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = R.id.header_container;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.ll_course_type_tab;
      LinearLayout llCourseTypeTab = ViewBindings.findChildViewById(rootView, id);
      if (llCourseTypeTab == null) {
        break missingId;
      }

      id = R.id.tv_course_type_first;
      TextView tvCourseTypeFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseTypeFirst == null) {
        break missingId;
      }

      id = R.id.tv_course_type_second;
      TextView tvCourseTypeSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseTypeSecond == null) {
        break missingId;
      }

      id = R.id.ll_selector_row;
      LinearLayout llSelectorRow = ViewBindings.findChildViewById(rootView, id);
      if (llSelectorRow == null) {
        break missingId;
      }

      id = R.id.ll_level_selector;
      LinearLayout llLevelSelector = ViewBindings.findChildViewById(rootView, id);
      if (llLevelSelector == null) {
        break missingId;
      }

      id = R.id.tv_level_selector;
      TextView tvLevelSelector = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelSelector == null) {
        break missingId;
      }

      id = R.id.ll_right_selector;
      LinearLayout llRightSelector = ViewBindings.findChildViewById(rootView, id);
      if (llRightSelector == null) {
        break missingId;
      }

      id = R.id.tv_right_selector;
      TextView tvRightSelector = ViewBindings.findChildViewById(rootView, id);
      if (tvRightSelector == null) {
        break missingId;
      }

      id = R.id.iv_selector_arrow;
      ImageView ivSelectorArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectorArrow == null) {
        break missingId;
      }

      id = R.id.btn_timer;
      LinearLayout btnTimer = ViewBindings.findChildViewById(rootView, id);
      if (btnTimer == null) {
        break missingId;
      }

      id = R.id.tv_timer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      // Reached only after all fourteen children are found; the cast then requires the root to be
      // a FrameLayout, else ClassCastException is thrown.
      return new LearnPageFragmentBinding((FrameLayout) rootView, rvCards, placeholderView, headerContainer, llCourseTypeTab, tvCourseTypeFirst, tvCourseTypeSecond, llSelectorRow, llLevelSelector, tvLevelSelector, llRightSelector, tvRightSelector, ivSelectorArrow, btnTimer, tvTimer);
    }
    // Example: if every view up to iv_selector_arrow exists but btn_timer does not, id is
    // R.id.btn_timer when the block exits, and the message ends with its full package:id/btn_timer
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
