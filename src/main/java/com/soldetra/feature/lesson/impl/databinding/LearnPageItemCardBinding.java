/*
 * Holds typed references to the twenty child views of the learn_page_item_card layout and to its
 * root, so callers reach them without repeated lookups. inflate builds the view tree detached,
 * adds it to a parent only when asked, and hands the root to bind. bind looks up each child id in
 * a fixed order. It either constructs the binding from all of them or throws, naming the first id
 * it could not find. The binding has only final fields, so one instance stays tied to the one view
 * tree it was bound to.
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

/**
 * Instances come from bind, either directly or through inflate. The public constructor stores
 * whatever it is passed without checking it.
 */
public final class LearnPageItemCardBinding implements ViewBinding {
  /**
   * This is the inflated layout's root itself, not a view found by id lookup. bind gets it by
   * casting the view it receives, and getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View cardShadow;

  @NonNull
  public final View highlightBorder;

  @NonNull
  public final FrameLayout cardRoot;

  @NonNull
  public final LinearLayout cardContainer;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FrameLayout flProgress;

  @NonNull
  public final View progressFill;

  @NonNull
  public final View progressGradient;

  @NonNull
  public final LinearLayout llCardExtras;

  @NonNull
  public final TextView tvWords;

  @NonNull
  public final TextView tvSentences;

  @NonNull
  public final ImageView ivLockBlurBg;

  @NonNull
  public final View overlayMask;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivCompleted;

  @NonNull
  public final ImageView btnExpand;

  @NonNull
  public final TextView tvHighlightTag;

  @NonNull
  public final View indicatorDot;

  public LearnPageItemCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull View cardShadow,
      @NonNull View highlightBorder,
      @NonNull FrameLayout cardRoot,
      @NonNull LinearLayout cardContainer,
      @NonNull ImageView ivCover,
      @NonNull TextView tvTitle,
      @NonNull FrameLayout flProgress,
      @NonNull View progressFill,
      @NonNull View progressGradient,
      @NonNull LinearLayout llCardExtras,
      @NonNull TextView tvWords,
      @NonNull TextView tvSentences,
      @NonNull ImageView ivLockBlurBg,
      @NonNull View overlayMask,
      @NonNull ImageView ivStatus,
      @NonNull ImageView ivLock,
      @NonNull ImageView ivCompleted,
      @NonNull ImageView btnExpand,
      @NonNull TextView tvHighlightTag,
      @NonNull View indicatorDot) {
    this.rootView = rootView;
    this.cardShadow = cardShadow;
    this.highlightBorder = highlightBorder;
    this.cardRoot = cardRoot;
    this.cardContainer = cardContainer;
    this.ivCover = ivCover;
    this.tvTitle = tvTitle;
    this.flProgress = flProgress;
    this.progressFill = progressFill;
    this.progressGradient = progressGradient;
    this.llCardExtras = llCardExtras;
    this.tvWords = tvWords;
    this.tvSentences = tvSentences;
    this.ivLockBlurBg = ivLockBlurBg;
    this.overlayMask = overlayMask;
    this.ivStatus = ivStatus;
    this.ivLock = ivLock;
    this.ivCompleted = ivCompleted;
    this.btnExpand = btnExpand;
    this.tvHighlightTag = tvHighlightTag;
    this.indicatorDot = indicatorDot;
  }

  /**
   * Returning the narrower ConstraintLayout type still satisfies ViewBinding's View-returning
   * getRoot and spares callers a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root takes no layout params from a container
   * until a caller adds it somewhere.
   */
  @NonNull
  public static LearnPageItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true requires a non-null parent, because the method calls
   * parent.addView on it directly.
   */
  @NonNull
  public static LearnPageItemCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false here, so the inflater returns the card's own root rather than parent.
    // parent only lends its layout params.
    View root = inflater.inflate(R.layout.learn_page_item_card, parent, false);
    // The view is added here, after inflating detached, so root stays the card's ConstraintLayout
    // that bind must cast. Inflating attached would have returned parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated tree whose root is a ConstraintLayout holding all twenty ids. A
   * root of another type makes the cast at the end throw ClassCastException.
   */
  @NonNull
  public static LearnPageItemCardBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // Each failed lookup breaks out of this labelled block, skips the return, and lands on the
    // throw below with id still holding the lookup that failed.
    missingId: {
      // Lookups run in this order, so when several views are missing only the first in the
      // sequence is reported. For example, with card_shadow present and highlight_border absent,
      // id ends as R.id.highlight_border.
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

      id = R.id.card_root;
      FrameLayout cardRoot = ViewBindings.findChildViewById(rootView, id);
      if (cardRoot == null) {
        break missingId;
      }

      id = R.id.card_container;
      LinearLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.fl_progress;
      FrameLayout flProgress = ViewBindings.findChildViewById(rootView, id);
      if (flProgress == null) {
        break missingId;
      }

      id = R.id.progress_fill;
      View progressFill = ViewBindings.findChildViewById(rootView, id);
      if (progressFill == null) {
        break missingId;
      }

      id = R.id.progress_gradient;
      View progressGradient = ViewBindings.findChildViewById(rootView, id);
      if (progressGradient == null) {
        break missingId;
      }

      id = R.id.ll_card_extras;
      LinearLayout llCardExtras = ViewBindings.findChildViewById(rootView, id);
      if (llCardExtras == null) {
        break missingId;
      }

      id = R.id.tv_words;
      TextView tvWords = ViewBindings.findChildViewById(rootView, id);
      if (tvWords == null) {
        break missingId;
      }

      id = R.id.tv_sentences;
      TextView tvSentences = ViewBindings.findChildViewById(rootView, id);
      if (tvSentences == null) {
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

      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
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

      id = R.id.btn_expand;
      ImageView btnExpand = ViewBindings.findChildViewById(rootView, id);
      if (btnExpand == null) {
        break missingId;
      }

      id = R.id.tv_highlight_tag;
      TextView tvHighlightTag = ViewBindings.findChildViewById(rootView, id);
      if (tvHighlightTag == null) {
        break missingId;
      }

      id = R.id.indicatorDot;
      View indicatorDot = ViewBindings.findChildViewById(rootView, id);
      if (indicatorDot == null) {
        break missingId;
      }

      // Reached only after all twenty lookups returned non-null views.
      return new LearnPageItemCardBinding((ConstraintLayout) rootView, cardShadow, highlightBorder, cardRoot, cardContainer, ivCover, tvTitle, flProgress, progressFill, progressGradient, llCardExtras, tvWords, tvSentences, ivLockBlurBg, overlayMask, ivStatus, ivLock, ivCompleted, btnExpand, tvHighlightTag, indicatorDot);
    }
    // getResourceName turns the numeric id back into its package:type/entry name, so the message
    // shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
