/*
 * Inflates or wraps the sentence-learning screen layout and turns its ten required child views
 * into typed final fields, one binding per inflated tree. Both inflate forms end in bind. bind
 * looks the children up in a fixed order and stops at the first one that is absent, throwing with
 * that view's resource name. Otherwise it builds the binding with the root cast to
 * ConstraintLayout. The child with id dinoBinding is found as a Lottie view and wrapped in a
 * LearnDinoLayoutBinding before it is stored.
 */
package com.cyvonex.aistudy.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.cyvonex.aistudy.learn.R;
import com.soldetra.feature.bravenia.common.view.CommonErrorView;
import com.soldetra.feature.bravenia.learn.ui.view.LearnUsageCountdownView;
import com.soldetra.feature.bravenia.learn.ui.view.LessonRoundView;
import com.soldetra.feature.bravenia.learn.ui.view.WordDetailView;
import com.soldetra.feature.bravenia.learn.ui.view.WordReviewView;

/**
 * Holds view references only. Each field is set once in the constructor, so every reference stays
 * tied to the tree that was passed to bind.
 */
public final class LearnActivitySentenceLearningBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final View blurView;

  @NonNull
  public final RecyclerView wordList;

  @NonNull
  public final LessonRoundView lessonRoundView;

  @NonNull
  public final WordDetailView wordDetailView;

  @NonNull
  public final WordReviewView wordReviewView;

  /**
   * Unlike the other fields, this is a nested binding object rather than a view; bind builds it
   * from the view whose id is dinoBinding.
   */
  @NonNull
  public final LearnDinoLayoutBinding dinoBinding;

  @NonNull
  public final LearnUsageCountdownView usageCountdownView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final CommonErrorView errorView;

  public LearnActivitySentenceLearningBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView imageView,
      @NonNull View blurView,
      @NonNull RecyclerView wordList,
      @NonNull LessonRoundView lessonRoundView,
      @NonNull WordDetailView wordDetailView,
      @NonNull WordReviewView wordReviewView,
      @NonNull LearnDinoLayoutBinding dinoBinding,
      @NonNull LearnUsageCountdownView usageCountdownView,
      @NonNull ImageView backButton,
      @NonNull CommonErrorView errorView) {
    this.rootLayout = rootLayout;
    this.imageView = imageView;
    this.blurView = blurView;
    this.wordList = wordList;
    this.lessonRoundView = lessonRoundView;
    this.wordDetailView = wordDetailView;
    this.wordReviewView = wordReviewView;
    this.dinoBinding = dinoBinding;
    this.usageCountdownView = usageCountdownView;
    this.backButton = backButton;
    this.errorView = errorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object that bind received, narrowed to ConstraintLayout, so it can be
    // handed straight to setContentView or added to a container.
    return rootLayout;
  }

  @NonNull
  public static LearnActivitySentenceLearningBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LearnActivitySentenceLearningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a given parent only supplies layout params for
    // the root. Attaching is done separately below, which keeps the object passed to bind the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.learn_activity_sentence_learning, parent, false);
    // Passing true requires a non-null parent, because parent.addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LearnActivitySentenceLearningBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // Each step sets id before it searches, so after a break id holds the first missing view in
    // this order. For example, if both wordList and errorView are absent, the error names
    // wordList.
    missingId: {
      id = R.id.imageView;
      ImageView imageViewFound = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFound == null) {
        break missingId;
      }

      id = R.id.blurView;
      View blurViewFound = ViewBindings.findChildViewById(rootView, id);
      if (blurViewFound == null) {
        break missingId;
      }

      id = R.id.wordList;
      RecyclerView wordListFound = ViewBindings.findChildViewById(rootView, id);
      if (wordListFound == null) {
        break missingId;
      }

      id = R.id.lessonRoundView;
      LessonRoundView lessonRoundViewFound = ViewBindings.findChildViewById(rootView, id);
      if (lessonRoundViewFound == null) {
        break missingId;
      }

      id = R.id.wordDetailView;
      WordDetailView wordDetailViewFound = ViewBindings.findChildViewById(rootView, id);
      if (wordDetailViewFound == null) {
        break missingId;
      }

      id = R.id.wordReviewView;
      WordReviewView wordReviewViewFound = ViewBindings.findChildViewById(rootView, id);
      if (wordReviewViewFound == null) {
        break missingId;
      }

      id = R.id.dinoBinding;
      // The view with this id must be a LottieAnimationView, since that is the type handed to the
      // nested binding's constructor below.
      LottieAnimationView dinoBindingFound = ViewBindings.findChildViewById(rootView, id);
      if (dinoBindingFound == null) {
        break missingId;
      }

      id = R.id.usageCountdownView;
      LearnUsageCountdownView usageCountdownViewFound = ViewBindings.findChildViewById(rootView, id);
      if (usageCountdownViewFound == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButtonFound = ViewBindings.findChildViewById(rootView, id);
      if (backButtonFound == null) {
        break missingId;
      }

      id = R.id.errorView;
      CommonErrorView errorViewFound = ViewBindings.findChildViewById(rootView, id);
      if (errorViewFound == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. The cast throws ClassCastException if rootView
      // is not a ConstraintLayout.
      return new LearnActivitySentenceLearningBinding((ConstraintLayout) rootView, imageViewFound, blurViewFound, wordListFound, lessonRoundViewFound, wordDetailViewFound, wordReviewViewFound, new LearnDinoLayoutBinding(dinoBindingFound), usageCountdownViewFound, backButtonFound, errorViewFound);
    }
    // id always holds a value here, because the block assigns it before any break can run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
