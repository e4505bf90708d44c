/*
 * Gives the daily lesson home fragment typed references to the views of the
 * daily_lesson_home_fragment layout: the scrolling section area, the placeholder, the title bar
 * with its course type selector, and the bottom bar with its timer button. inflate builds the
 * layout and passes the root to bind. bind finds each of the eleven required children by id and
 * returns them along with the FrameLayout root, or throws and names the first child it cannot
 * find.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.soldetra.core.designsystem.PlaceholderView;
import com.soldetra.feature.lesson.impl.R;

public final class DailyLessonHomeFragmentBinding implements ViewBinding {
  /**
   * Although it is named rootView like the parameter of bind, this field is the FrameLayout root
   * that bind received and cast, not a child found by id.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout sectionContainer;

  @NonNull
  public final PlaceholderView placeholderView;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout llCourseTypeSelector;

  @NonNull
  public final TextView tvCourseType;

  @NonNull
  public final ImageView ivCourseTypeArrow;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final LinearLayout btnTimer;

  @NonNull
  public final TextView tvTimer;

  /**
   * Stores the views exactly as passed, with no null checks of its own, so a caller outside bind
   * must provide all twelve views in field order.
   */
  public DailyLessonHomeFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull NestedScrollView scrollView,
      @NonNull LinearLayout sectionContainer,
      @NonNull PlaceholderView placeholderView,
      @NonNull LinearLayout titleBar,
      @NonNull TextView tvTitle,
      @NonNull LinearLayout llCourseTypeSelector,
      @NonNull TextView tvCourseType,
      @NonNull ImageView ivCourseTypeArrow,
      @NonNull LinearLayout bottomBar,
      @NonNull LinearLayout btnTimer,
      @NonNull TextView tvTimer) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.sectionContainer = sectionContainer;
    this.placeholderView = placeholderView;
    this.titleBar = titleBar;
    this.tvTitle = tvTitle;
    this.llCourseTypeSelector = llCourseTypeSelector;
    this.tvCourseType = tvCourseType;
    this.ivCourseTypeArrow = ivCourseTypeArrow;
    this.bottomBar = bottomBar;
    this.btnTimer = btnTimer;
    this.tvTimer = tvTimer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DailyLessonHomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are not turned into LayoutParams
    // until a container adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DailyLessonHomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is never attached during inflation, so inflate returns the layout root for bind;
    // with attachToParent true, a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.daily_lesson_home_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DailyLessonHomeFragmentBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // A break from this labeled block skips the return and reaches the error below with id still
    // set to the failed lookup; for example, if tv_timer were missing, the first ten views would
    // be found and the message would name tv_timer.
    missingId: {
      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.section_container;
      LinearLayout sectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (sectionContainer == null) {
        break missingId;
      }

      id = R.id.placeholder_view;
      PlaceholderView placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The course type selector is a container, and its text and arrow are looked up as separate
      // children right after it, so the screen can reach each one directly without searching
      // inside the selector.
      id = R.id.ll_course_type_selector;
      LinearLayout llCourseTypeSelector = ViewBindings.findChildViewById(rootView, id);
      if (llCourseTypeSelector == null) {
        break missingId;
      }

      id = R.id.tv_course_type;
      TextView tvCourseType = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseType == null) {
        break missingId;
      }

      id = R.id.iv_course_type_arrow;
      ImageView ivCourseTypeArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivCourseTypeArrow == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btn_timer;
      // Each variable's declared type casts the found view, so an id that exists on a view of
      // another class throws a ClassCastException rather than producing the missing-view message.
      LinearLayout btnTimer = ViewBindings.findChildViewById(rootView, id);
      if (btnTimer == null) {
        break missingId;
      }

      id = R.id.tv_timer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      // The layout's root element must be a FrameLayout, since this cast throws for any other type
      // even after all eleven children were found.
      return new DailyLessonHomeFragmentBinding((FrameLayout) rootView, scrollView, sectionContainer, placeholderView, titleBar, tvTitle, llCourseTypeSelector, tvCourseType, ivCourseTypeArrow, bottomBar, btnTimer, tvTimer);
    }
    // Turns the id of the first missing child into its package:type/entry name for the message,
    // and fails during binding so that no field is ever null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
