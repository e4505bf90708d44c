/*
 * Wraps one inflated daily_lesson_item_card layout, keeping its ConstraintLayout root and fifteen
 * child views as final fields. Both inflate overloads end in bind. bind looks up each child by ID
 * in a fixed order and builds the object only once every child is found. The first lookup that
 * fails stops the search and raises NullPointerException naming that ID, so a returned binding has
 * every field set.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.soldetra.feature.lesson.impl.R;

public final class DailyLessonItemCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View cardShadow;

  @NonNull
  public final View highlightBorder;

  @NonNull
  public final FrameLayout cardFrame;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivLockBlurBg;

  @NonNull
  public final View overlayMask;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivCompleted;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final FrameLayout flProgress;

  @NonNull
  public final View progressBar;

  @NonNull
  public final View progressGradient;

  @NonNull
  public final TextView tvHighlightTag;

  @NonNull
  public final LinearLayout titleArea;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the views as given, with no null or type checks of its own; bind is the path that makes
   * sure each argument was actually found.
   */
  public DailyLessonItemCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull View cardShadow,
      @NonNull View highlightBorder,
      @NonNull FrameLayout cardFrame,
      @NonNull ImageView ivCover,
      @NonNull ImageView ivLockBlurBg,
      @NonNull View overlayMask,
      @NonNull ImageView ivLock,
      @NonNull ImageView ivCompleted,
      @NonNull TextView tvBadge,
      @NonNull FrameLayout flProgress,
      @NonNull View progressBar,
      @NonNull View progressGradient,
      @NonNull TextView tvHighlightTag,
      @NonNull LinearLayout titleArea,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cardShadow = cardShadow;
    this.highlightBorder = highlightBorder;
    this.cardFrame = cardFrame;
    this.ivCover = ivCover;
    this.ivLockBlurBg = ivLockBlurBg;
    this.overlayMask = overlayMask;
    this.ivLock = ivLock;
    this.ivCompleted = ivCompleted;
    this.tvBadge = tvBadge;
    this.flProgress = flProgress;
    this.progressBar = progressBar;
    this.progressGradient = progressGradient;
    this.tvHighlightTag = tvHighlightTag;
    this.titleArea = titleArea;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no ViewGroup to build layout params from, so the root's
   * layout_ attributes are dropped and the card stays unattached.
   */
  @NonNull
  public static DailyLessonItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DailyLessonItemCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches here, because with attach set it returns the parent rather than
    // the card root, and bind would then search the wrong view; parent is still passed so the root
    // gets layout params that suit it.
    View root = inflater.inflate(R.layout.daily_lesson_item_card, parent, false);
    // A true flag with a null parent fails here with NullPointerException, so callers that attach
    // must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each required child is looked up under rootView in declaration order; the first one missing
   * ends the search, so IDs after it are never checked.
   */
  @NonNull
  public static DailyLessonItemCardBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // Every lookup writes its ID into id before searching, so a break leaves id holding the ID
    // that was not found.
    missingId: {
      id = R.id.card_shadow;
      View cardShadow = ViewBindings.findChildViewById(rootView, id);
      if (cardShadow == null) {
        break missingId;
      }

      id = R.id.highlight_border;
      View highlightBorder = ViewBindings.findChildViewById(rootView, id);
      if (highlightBorder == null) {
        break missingId;
      }

      id = R.id.card_frame;
      FrameLayout cardFrame = ViewBindings.findChildViewById(rootView, id);
      if (cardFrame == null) {
        break missingId;
      }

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

      id = R.id.overlay_mask;
      View overlayMask = ViewBindings.findChildViewById(rootView, id);
      if (overlayMask == null) {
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

      id = R.id.tv_badge;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.fl_progress;
      FrameLayout flProgress = ViewBindings.findChildViewById(rootView, id);
      if (flProgress == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_gradient;
      View progressGradient = ViewBindings.findChildViewById(rootView, id);
      if (progressGradient == null) {
        break missingId;
      }

      id = R.id.tv_highlight_tag;
      TextView tvHighlightTag = ViewBindings.findChildViewById(rootView, id);
      if (tvHighlightTag == null) {
        break missingId;
      }

      id = R.id.title_area;
      LinearLayout titleArea = ViewBindings.findChildViewById(rootView, id);
      if (titleArea == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the root itself must be a
      // ConstraintLayout, otherwise the cast throws ClassCastException instead of the missing-view
      // error.
      return new DailyLessonItemCardBinding((ConstraintLayout) rootView, cardShadow, highlightBorder, cardFrame, ivCover, ivLockBlurBg, overlayMask, ivLock, ivCompleted, tvBadge, flProgress, progressBar, progressGradient, tvHighlightTag, titleArea, tvTitle);
    }
    // For example, if every view through iv_completed is present but tv_badge is absent, id still
    // equals R.id.tv_badge and getResourceName turns it into the package:id/tv_badge form used in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
