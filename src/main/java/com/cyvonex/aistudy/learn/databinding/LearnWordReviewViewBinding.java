/*
 * Binds the learn_word_review_view layout. inflate builds the tree, and bind finds its six
 * required children by id and keeps them, with the ConstraintLayout root, in final fields. Both
 * inflate paths end in bind, so any missing child makes creation fail with a NullPointerException
 * that names its resource id.
 */
package com.cyvonex.aistudy.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cyvonex.aistudy.learn.R;
import com.soldetra.feature.bravenia.learn.ui.view.WordDetailCardView;

public final class LearnWordReviewViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView wordList;

  @NonNull
  public final TextView actionText;

  /**
   * Typed as a plain View, so callers get only View methods on it without a cast.
   */
  @NonNull
  public final View hintView;

  @NonNull
  public final FrameLayout detailLayout;

  @NonNull
  public final WordDetailCardView detailCard;

  public LearnWordReviewViewBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView titleText,
      @NonNull RecyclerView wordList,
      @NonNull TextView actionText,
      @NonNull View hintView,
      @NonNull FrameLayout detailLayout,
      @NonNull WordDetailCardView detailCard) {
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.wordList = wordList;
    this.actionText = actionText;
    this.hintView = hintView;
    this.detailLayout = detailLayout;
    this.detailCard = detailCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LearnWordReviewViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LearnWordReviewViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by hand just below and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.learn_word_review_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LearnWordReviewViewBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // Lookups run in order from titleText to detailCard, and the first one that fails breaks out
    // with its id. A layout lacking several views reports only the earliest, for example wordList
    // before detailCard.
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.wordList;
      RecyclerView wordList = ViewBindings.findChildViewById(rootView, id);
      if (wordList == null) {
        break missingId;
      }

      id = R.id.actionText;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.hintView;
      View hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = R.id.detailLayout;
      FrameLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.detailCard;
      WordDetailCardView detailCard = ViewBindings.findChildViewById(rootView, id);
      if (detailCard == null) {
        break missingId;
      }

      // All six were found; the cast needs rootView to be the layout's ConstraintLayout root.
      return new LearnWordReviewViewBinding((ConstraintLayout) rootView, titleText, wordList, actionText, hintView, detailLayout, detailCard);
    }
    // Gives a full name such as "pkg:id/text", so the message names the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
