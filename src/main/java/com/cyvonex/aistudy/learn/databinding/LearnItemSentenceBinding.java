/*
 * Inflates or wraps the sentence list item, a ConstraintLayout with five required children, and
 * exposes them as typed fields. inflate delegates to bind. bind looks up the constraint Group,
 * Lottie bubble, Space, adaptive-size sentence text and title in that order, stopping with an
 * exception at the first one missing.
 */
package com.cyvonex.aistudy.learn.databinding;

import com.soldetra.feature.bravenia.common.view.AdaptiveFontSizeTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.cyvonex.aistudy.learn.R;

public final class LearnItemSentenceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * A ConstraintLayout Group draws nothing itself; setting its visibility applies to the views it
   * references inside rootLayout.
   */
  @NonNull
  public final Group sentenceLayout;

  @NonNull
  public final LottieAnimationView learnBubbleBg;

  @NonNull
  public final Space space;

  @NonNull
  public final AdaptiveFontSizeTextView sentenceText;

  @NonNull
  public final TextView titleText;

  /**
   * Direct construction skips the presence checks; the argument order must match the fields, and
   * the two text views have different types, so they cannot be swapped silently.
   */
  public LearnItemSentenceBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull Group sentenceLayout,
      @NonNull LottieAnimationView learnBubbleBg,
      @NonNull Space space,
      @NonNull AdaptiveFontSizeTextView sentenceText,
      @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.sentenceLayout = sentenceLayout;
    this.learnBubbleBg = learnBubbleBg;
    this.space = space;
    this.sentenceText = sentenceText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind cast from its argument.
    return rootLayout;
  }

  @NonNull
  public static LearnItemSentenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LearnItemSentenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the object passed to bind is always the item root.
    View root = inflater.inflate(R.layout.learn_item_sentence, parent, false);
    // parent must be non-null here, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LearnItemSentenceBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // Lookups run Group, bubble, Space, sentence, title; the first null breaks out with id naming
    // that view.
    missingId: {
      id = R.id.sentenceLayout;
      Group sentenceLayout = ViewBindings.findChildViewById(rootView, id);
      if (sentenceLayout == null) {
        break missingId;
      }

      id = R.id.learnBubbleBg;
      LottieAnimationView learnBubbleBg = ViewBindings.findChildViewById(rootView, id);
      if (learnBubbleBg == null) {
        break missingId;
      }

      // The Space child is still required: its absence throws just like any other missing view.
      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.sentenceText;
      AdaptiveFontSizeTextView sentenceText = ViewBindings.findChildViewById(rootView, id);
      if (sentenceText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only with all five found; fails with ClassCastException if the root is not a
      // ConstraintLayout.
      return new LearnItemSentenceBinding((ConstraintLayout) rootView, sentenceLayout, learnBubbleBg, space, sentenceText, titleText);
    }
    // Gives a full name such as "pkg:id/text", so the message names the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
