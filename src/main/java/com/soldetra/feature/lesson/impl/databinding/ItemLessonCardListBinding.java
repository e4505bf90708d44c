/*
 * Binds the item_lesson_card_list layout, keeping a LinearLayout root and fourteen child views,
 * including a BreathingGlowView and a ProgressBar, as final fields. Both inflate overloads build
 * the tree and pass it to bind. bind finds each child by ID in declaration order and returns a
 * binding only when none is missing. Otherwise it throws NullPointerException naming the first ID
 * that was not found.
 */
package com.soldetra.feature.lesson.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.soldetra.feature.lesson.impl.R;
import com.soldetra.feature.lesson.impl.ui.lessoncard.widget.BreathingGlowView;

public final class ItemLessonCardListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout dividerRow;

  @NonNull
  public final View dividerStart;

  @NonNull
  public final ImageView ivLessonStatus;

  @NonNull
  public final View dividerEnd;

  @NonNull
  public final TextView tvLessonStatus;

  @NonNull
  public final FrameLayout cardFrame;

  @NonNull
  public final BreathingGlowView breathingGlowView;

  @NonNull
  public final ImageView lessonImage;

  @NonNull
  public final View maskView;

  @NonNull
  public final LinearLayout maskUpsideContainer;

  @NonNull
  public final ImageView ivMaskCoverImage;

  @NonNull
  public final TextView tvMaskCoverText;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final TextView lessonTitle;

  /**
   * Stores the views as passed; there is no checking here, which is why bind checks every lookup
   * before calling it.
   */
  public ItemLessonCardListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dividerRow,
      @NonNull View dividerStart,
      @NonNull ImageView ivLessonStatus,
      @NonNull View dividerEnd,
      @NonNull TextView tvLessonStatus,
      @NonNull FrameLayout cardFrame,
      @NonNull BreathingGlowView breathingGlowView,
      @NonNull ImageView lessonImage,
      @NonNull View maskView,
      @NonNull LinearLayout maskUpsideContainer,
      @NonNull ImageView ivMaskCoverImage,
      @NonNull TextView tvMaskCoverText,
      @NonNull ProgressBar progressView,
      @NonNull TextView lessonTitle) {
    this.rootView = rootView;
    this.dividerRow = dividerRow;
    this.dividerStart = dividerStart;
    this.ivLessonStatus = ivLessonStatus;
    this.dividerEnd = dividerEnd;
    this.tvLessonStatus = tvLessonStatus;
    this.cardFrame = cardFrame;
    this.breathingGlowView = breathingGlowView;
    this.lessonImage = lessonImage;
    this.maskView = maskView;
    this.maskUpsideContainer = maskUpsideContainer;
    this.ivMaskCoverImage = ivMaskCoverImage;
    this.tvMaskCoverText = tvMaskCoverText;
    this.progressView = progressView;
    this.lessonTitle = lessonTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with no parent and no attachment; the root then gets no layout params from a
   * parent, so the inflater drops its layout_ attributes.
   */
  @NonNull
  public static ItemLessonCardListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLessonCardListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is told not to attach, because with attach set it would return parent rather
    // than the item root, and bind would then search the wrong tree; parent is still given so the
    // root's layout_ attributes become matching layout params.
    View root = inflater.inflate(R.layout.item_lesson_card_list, parent, false);
    // Attaching requires a non-null parent; a null parent with true throws NullPointerException at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The search covers the views below rootView, so a matching ID on rootView itself does not
   * count; if two descendants share an ID, the lookup returns the first one it meets.
   */
  @NonNull
  public static ItemLessonCardListBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // Since id is set just before every lookup, breaking out leaves it equal to the missing view's
    // ID; the statements after the block run only on that path.
    missingId: {
      id = R.id.divider_row;
      LinearLayout dividerRow = ViewBindings.findChildViewById(rootView, id);
      if (dividerRow == null) {
        break missingId;
      }

      id = R.id.divider_start;
      View dividerStart = ViewBindings.findChildViewById(rootView, id);
      if (dividerStart == null) {
        break missingId;
      }

      id = R.id.iv_lesson_status;
      ImageView ivLessonStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivLessonStatus == null) {
        break missingId;
      }

      id = R.id.divider_end;
      View dividerEnd = ViewBindings.findChildViewById(rootView, id);
      if (dividerEnd == null) {
        break missingId;
      }

      id = R.id.tv_lesson_status;
      TextView tvLessonStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvLessonStatus == null) {
        break missingId;
      }

      id = R.id.card_frame;
      FrameLayout cardFrame = ViewBindings.findChildViewById(rootView, id);
      if (cardFrame == null) {
        break missingId;
      }

      id = R.id.breathing_glow_view;
      BreathingGlowView breathingGlowView = ViewBindings.findChildViewById(rootView, id);
      if (breathingGlowView == null) {
        break missingId;
      }

      id = R.id.lesson_image;
      ImageView lessonImage = ViewBindings.findChildViewById(rootView, id);
      if (lessonImage == null) {
        break missingId;
      }

      id = R.id.mask_view;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.mask_upside_container;
      LinearLayout maskUpsideContainer = ViewBindings.findChildViewById(rootView, id);
      if (maskUpsideContainer == null) {
        break missingId;
      }

      id = R.id.iv_mask_cover_image;
      ImageView ivMaskCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (ivMaskCoverImage == null) {
        break missingId;
      }

      id = R.id.tv_mask_cover_text;
      TextView tvMaskCoverText = ViewBindings.findChildViewById(rootView, id);
      if (tvMaskCoverText == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.lesson_title;
      TextView lessonTitle = ViewBindings.findChildViewById(rootView, id);
      if (lessonTitle == null) {
        break missingId;
      }

      // Reached only after all fourteen children are found; the root must be a LinearLayout,
      // otherwise the cast throws ClassCastException rather than the missing-view error.
      return new ItemLessonCardListBinding((LinearLayout) rootView, dividerRow, dividerStart, ivLessonStatus, dividerEnd, tvLessonStatus, cardFrame, breathingGlowView, lessonImage, maskView, maskUpsideContainer, ivMaskCoverImage, tvMaskCoverText, progressView, lessonTitle);
    }
    // Example: with divider_row present but divider_start missing, the search stops at the second
    // step, id is R.id.divider_start, and the message ends with its resource name in
    // package:id/divider_start form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
