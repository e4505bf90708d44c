/*
 * Gives typed access to the root ConstraintLayout and twelve child views of the
 * smart_course_item_lesson_card layout. bind finds each child by id in a fixed order and returns a
 * binding only when all twelve exist; the first id not found ends the search and is named in a
 * NullPointerException. Both inflate methods inflate the layout and pass the root to bind, so each
 * inflated card gets its own binding over its own views.
 */
package com.soldetra.feature.dalvovel.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.soldetra.feature.dalvovel.impl.R;

/**
 * Unlike the other bindings here, whose roots are FrameLayouts, this root is a ConstraintLayout,
 * so getRoot and the cast in bind use that type.
 */
public final class SmartCourseItemLessonCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * highlightBorder and the three view_* fields are plain View, so the layout may use any view
   * class under those ids.
   */
  @NonNull
  public final View highlightBorder;

  @NonNull
  public final FrameLayout cardContainer;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivLockBlurBg;

  @NonNull
  public final View viewLockOverlay;

  @NonNull
  public final View viewCompletedOverlay;

  @NonNull
  public final View viewBottomGradient;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivCompleted;

  /**
   * Typed as the platform ProgressBar, so a subclass works in the layout, but an unrelated class
   * fails the cast on assignment in bind.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvHighlightTag;

  @NonNull
  public final TextView tvTitle;

  /**
   * Views arrive in the same order bind finds them and are stored without checks.
   */
  public SmartCourseItemLessonCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull View highlightBorder,
      @NonNull FrameLayout cardContainer,
      @NonNull ImageView ivCover,
      @NonNull ImageView ivLockBlurBg,
      @NonNull View viewLockOverlay,
      @NonNull View viewCompletedOverlay,
      @NonNull View viewBottomGradient,
      @NonNull ImageView ivLock,
      @NonNull ImageView ivCompleted,
      @NonNull ProgressBar progressBar,
      @NonNull TextView tvHighlightTag,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.highlightBorder = highlightBorder;
    this.cardContainer = cardContainer;
    this.ivCover = ivCover;
    this.ivLockBlurBg = ivLockBlurBg;
    this.viewLockOverlay = viewLockOverlay;
    this.viewCompletedOverlay = viewCompletedOverlay;
    this.viewBottomGradient = viewBottomGradient;
    this.ivLock = ivLock;
    this.ivCompleted = ivCompleted;
    this.progressBar = progressBar;
    this.tvHighlightTag = tvHighlightTag;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartCourseItemLessonCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params come from a container and the root is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartCourseItemLessonCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets the inflater give the root layout params that fit that parent
    // without adding it. The addView below attaches it only on request and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.smart_course_item_lesson_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartCourseItemLessonCardBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // Searches stop at the first null. If only iv_lock is missing, the seven lookups before it
    // succeed, id holds R.id.iv_lock at the break, and iv_completed through tv_title are never
    // searched.
    missingId: {
      id = R.id.highlight_border;
      View highlightBorder = ViewBindings.findChildViewById(rootView, id);
      if (highlightBorder == null) {
        break missingId;
      }

      id = R.id.card_container;
      FrameLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      // iv_cover is also looked up by the detail screen binding. Each lookup searches only under
      // its own rootView, so the shared id causes no mix-up.
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_lock_blur_bg;
      ImageView ivLockBlurBg = ViewBindings.findChildViewById(rootView, id);
      if (ivLockBlurBg == null) {
        break missingId;
      }

      id = R.id.view_lock_overlay;
      View viewLockOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewLockOverlay == null) {
        break missingId;
      }

      id = R.id.view_completed_overlay;
      View viewCompletedOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewCompletedOverlay == null) {
        break missingId;
      }

      id = R.id.view_bottom_gradient;
      View viewBottomGradient = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomGradient == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.iv_completed;
      ImageView ivCompleted = ViewBindings.findChildViewById(rootView, id);
      if (ivCompleted == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_highlight_tag;
      TextView tvHighlightTag = ViewBindings.findChildViewById(rootView, id);
      if (tvHighlightTag == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout.
      return new SmartCourseItemLessonCardBinding((ConstraintLayout) rootView, highlightBorder, cardContainer, ivCover, ivLockBlurBg, viewLockOverlay, viewCompletedOverlay, viewBottomGradient, ivLock, ivCompleted, progressBar, tvHighlightTag, tvTitle);
    }
    // The numeric id becomes its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
