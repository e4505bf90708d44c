/*
 * Binds the learn_word_detail_view layout. The inflate methods create the view tree, and bind
 * looks up ten required children by id and holds them, with the ConstraintLayout root, in final
 * fields. Callers use inflate when they need a new tree and bind when the layout already exists.
 * Both inflate paths end in bind, so they fail the same way. A missing child stops binding with a
 * NullPointerException naming that id, and no binding object is built.
 */
package com.cyvonex.aistudy.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.cyvonex.aistudy.learn.R;
import com.soldetra.feature.bravenia.business.record.AIChatScoreView;
import com.soldetra.feature.bravenia.learn.ui.view.WordDetailCardView;

/**
 * An instance is only built from a tree that bind has fully checked, so every field stays non-null
 * for the instance's life and callers reach children without further lookups.
 */
public final class LearnWordDetailViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final WordDetailCardView wordDetailCardOne;

  @NonNull
  public final WordDetailCardView wordDetailCardTwo;

  @NonNull
  public final ImageView lottieCover;

  @NonNull
  public final LottieAnimationView learnWaterLottie;

  @NonNull
  public final ImageView guideImage;

  @NonNull
  public final ImageView guideHand;

  @NonNull
  public final AIChatScoreView aiScoreView;

  @NonNull
  public final ImageView wordScoreImg;

  @NonNull
  public final ImageView speakButton;

  @NonNull
  public final SwitchCompat wordAnimSwitch;

  /**
   * Stores the given views as they are and checks nothing, so a caller using it directly instead
   * of through bind must pass the children of the same tree.
   */
  public LearnWordDetailViewBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull WordDetailCardView wordDetailCardOne,
      @NonNull WordDetailCardView wordDetailCardTwo,
      @NonNull ImageView lottieCover,
      @NonNull LottieAnimationView learnWaterLottie,
      @NonNull ImageView guideImage,
      @NonNull ImageView guideHand,
      @NonNull AIChatScoreView aiScoreView,
      @NonNull ImageView wordScoreImg,
      @NonNull ImageView speakButton,
      @NonNull SwitchCompat wordAnimSwitch) {
    this.rootLayout = rootLayout;
    this.wordDetailCardOne = wordDetailCardOne;
    this.wordDetailCardTwo = wordDetailCardTwo;
    this.lottieCover = lottieCover;
    this.learnWaterLottie = learnWaterLottie;
    this.guideImage = guideImage;
    this.guideHand = guideHand;
    this.aiScoreView = aiScoreView;
    this.wordScoreImg = wordScoreImg;
    this.speakButton = speakButton;
    this.wordAnimSwitch = wordAnimSwitch;
  }

  /**
   * Returns the same root view that inflate created or bind was given; this is the view a caller
   * adds to a window or parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params and is attached nowhere; the
   * caller must add getRoot() itself.
   */
  @NonNull
  public static LearnWordDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since it receives the root through
   * addView.
   */
  @NonNull
  public static LearnWordDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params from the
    // parent without adding the view; the add, if wanted, happens next, before binding.
    View root = inflater.inflate(R.layout.learn_word_detail_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's ConstraintLayout root, since the success path casts it; the
   * lookups search below it by id.
   */
  @NonNull
  public static LearnWordDetailViewBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // The ids are checked in layout order, one at a time, and the first one not found leaves the
    // block with id still holding it. Only that first missing view is reported: if both
    // speakButton and wordAnimSwitch are absent, the message names speakButton.
    missingId: {
      id = R.id.wordDetailCardOne;
      WordDetailCardView wordDetailCardOne = ViewBindings.findChildViewById(rootView, id);
      if (wordDetailCardOne == null) {
        break missingId;
      }

      id = R.id.wordDetailCardTwo;
      WordDetailCardView wordDetailCardTwo = ViewBindings.findChildViewById(rootView, id);
      if (wordDetailCardTwo == null) {
        break missingId;
      }

      id = R.id.lottieCover;
      ImageView lottieCover = ViewBindings.findChildViewById(rootView, id);
      if (lottieCover == null) {
        break missingId;
      }

      id = R.id.learnWaterLottie;
      LottieAnimationView learnWaterLottie = ViewBindings.findChildViewById(rootView, id);
      if (learnWaterLottie == null) {
        break missingId;
      }

      id = R.id.guideImage;
      ImageView guideImage = ViewBindings.findChildViewById(rootView, id);
      if (guideImage == null) {
        break missingId;
      }

      id = R.id.guideHand;
      ImageView guideHand = ViewBindings.findChildViewById(rootView, id);
      if (guideHand == null) {
        break missingId;
      }

      id = R.id.aiScoreView;
      AIChatScoreView aiScoreView = ViewBindings.findChildViewById(rootView, id);
      if (aiScoreView == null) {
        break missingId;
      }

      id = R.id.wordScoreImg;
      ImageView wordScoreImg = ViewBindings.findChildViewById(rootView, id);
      if (wordScoreImg == null) {
        break missingId;
      }

      id = R.id.speakButton;
      ImageView speakButton = ViewBindings.findChildViewById(rootView, id);
      if (speakButton == null) {
        break missingId;
      }

      id = R.id.wordAnimSwitch;
      SwitchCompat wordAnimSwitch = ViewBindings.findChildViewById(rootView, id);
      if (wordAnimSwitch == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view.
      return new LearnWordDetailViewBinding((ConstraintLayout) rootView, wordDetailCardOne, wordDetailCardTwo, lottieCover, learnWaterLottie, guideImage, guideHand, aiScoreView, wordScoreImg, speakButton, wordAnimSwitch);
    }
    // Gives a full name such as "pkg:id/text", so the message names the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull promise of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
