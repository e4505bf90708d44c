/*
 * Gives typed access to the views of the item_recommend_course layout, whether inflated here or
 * found inside another layout and passed to bind. bind looks up nine required children by id in a
 * fixed order and either returns an instance holding them or throws, naming the first missing id.
 * inflate only creates the tree, optionally attaches it, and defers to bind.
 */
package com.soldetra.feature.home.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldetra.feature.home.impl.R;

public final class ItemRecommendCourseBinding implements ViewBinding {
  /**
   * bind casts the given view to FrameLayout, so the card's root must be one.
   */
  @NonNull
  public final android.widget.FrameLayout rootView;

  @NonNull
  public final android.widget.ImageView cover;

  @NonNull
  public final android.widget.ImageView ivLockBlurBg;

  @NonNull
  public final android.view.View viewLockOverlay;

  @NonNull
  public final android.widget.ImageView ivLock;

  @NonNull
  public final android.widget.TextView tvTitleEn;

  @NonNull
  public final android.widget.TextView tvTitleCn;

  @NonNull
  public final android.widget.TextView tvWords;

  @NonNull
  public final android.widget.TextView tvSentences;

  @NonNull
  public final android.widget.TextView tvCta;

  public ItemRecommendCourseBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.ImageView cover, @NonNull android.widget.ImageView ivLockBlurBg, @NonNull android.view.View viewLockOverlay, @NonNull android.widget.ImageView ivLock, @NonNull android.widget.TextView tvTitleEn, @NonNull android.widget.TextView tvTitleCn, @NonNull android.widget.TextView tvWords, @NonNull android.widget.TextView tvSentences, @NonNull android.widget.TextView tvCta) {
    this.rootView = rootView;
    this.cover = cover;
    this.ivLockBlurBg = ivLockBlurBg;
    this.viewLockOverlay = viewLockOverlay;
    this.ivLock = ivLock;
    this.tvTitleEn = tvTitleEn;
    this.tvTitleCn = tvTitleCn;
    this.tvWords = tvWords;
    this.tvSentences = tvSentences;
    this.tvCta = tvCta;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommendCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates item_recommend_course; parent may be null and only supplies layout params unless attachToParent.
   */
  @NonNull
  public static ItemRecommendCourseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates detached, then attaches by hand so both cases reach bind; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_recommend_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only rootView's descendants are searched, from cover to tvCta. With ivLock and tvCta both
   * absent, the message names ivLock, since the search stops at the first miss.
   */
  @NonNull
  public static ItemRecommendCourseBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // A miss breaks out with id left on the missing view; because the block otherwise ends in
    // return, the throw below is reached only that way.
    missingId: {
      id = R.id.cover;
      android.widget.ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }
      id = R.id.ivLockBlurBg;
      android.widget.ImageView ivLockBlurBg = ViewBindings.findChildViewById(rootView, id);
      if (ivLockBlurBg == null) {
        break missingId;
      }
      id = R.id.viewLockOverlay;
      android.view.View viewLockOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewLockOverlay == null) {
        break missingId;
      }
      id = R.id.ivLock;
      android.widget.ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }
      id = R.id.tvTitleEn;
      android.widget.TextView tvTitleEn = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleEn == null) {
        break missingId;
      }
      id = R.id.tvTitleCn;
      android.widget.TextView tvTitleCn = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCn == null) {
        break missingId;
      }
      id = R.id.tvWords;
      android.widget.TextView tvWords = ViewBindings.findChildViewById(rootView, id);
      if (tvWords == null) {
        break missingId;
      }
      id = R.id.tvSentences;
      android.widget.TextView tvSentences = ViewBindings.findChildViewById(rootView, id);
      if (tvSentences == null) {
        break missingId;
      }
      id = R.id.tvCta;
      android.widget.TextView tvCta = ViewBindings.findChildViewById(rootView, id);
      if (tvCta == null) {
        break missingId;
      }
      // Throws ClassCastException when rootView is not a FrameLayout, even with all nine children
      // present.
      return new ItemRecommendCourseBinding((android.widget.FrameLayout) rootView, cover, ivLockBlurBg, viewLockOverlay, ivLock, tvTitleEn, tvTitleCn, tvWords, tvSentences, tvCta);
    }
    // The id becomes its full package:id/entry resource name, so the message identifies the view
    // exactly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
