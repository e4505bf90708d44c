/*
 * Binds the exercise screen's learn_activity_exercises layout. inflate builds the tree, optionally
 * adds it to a parent, then looks up eight required children by id: back button, countdown,
 * progress bar, Lottie view, extra image, round info, and the dim and mask views. Every lookup
 * must succeed before the binding is made; the first id not found stops the lookup with a
 * NullPointerException naming it. All found views go into final public fields, with the
 * ConstraintLayout root returned by getRoot.
 */
package com.cyvonex.aistudy.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.cyvonex.aistudy.learn.R;
import com.soldetra.feature.bravenia.learn.ui.view.CustomProgressBarView;
import com.soldetra.feature.bravenia.learn.ui.view.LearnUsageCountdownView;
import com.soldetra.feature.bravenia.learn.ui.view.LessonRoundView;

public final class LearnActivityExercisesBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LearnUsageCountdownView countdownView;

  @NonNull
  public final CustomProgressBarView progressBar;

  @NonNull
  public final LottieAnimationView dinoLottie;

  @NonNull
  public final ImageView sdvExtraImg;

  @NonNull
  public final LessonRoundView roundInfoView;

  @NonNull
  public final View dimView;

  @NonNull
  public final View maskView;

  public LearnActivityExercisesBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack, @NonNull LearnUsageCountdownView countdownView, @NonNull CustomProgressBarView progressBar, @NonNull LottieAnimationView dinoLottie, @NonNull ImageView sdvExtraImg, @NonNull LessonRoundView roundInfoView, @NonNull View dimView, @NonNull View maskView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.countdownView = countdownView;
    this.progressBar = progressBar;
    this.dinoLottie = dinoLottie;
    this.sdvExtraImg = sdvExtraImg;
    this.roundInfoView = roundInfoView;
    this.dimView = dimView;
    this.maskView = maskView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LearnActivityExercisesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's own layout attributes have no container to produce layout params,
    // so whoever adds the view later must set them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LearnActivityExercisesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false means the parent only supplies layout params; addView does the attaching
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.learn_activity_exercises, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Remember which required child view is missing, to report it below
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(root, id);
      if (ivBack == null) {
        break missingId;
      }
      id = R.id.countdown_view;
      LearnUsageCountdownView countdownView = ViewBindings.findChildViewById(root, id);
      if (countdownView == null) {
        break missingId;
      }
      id = R.id.progress_bar;
      CustomProgressBarView progressBar = ViewBindings.findChildViewById(root, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.dino_lottie;
      LottieAnimationView dinoLottie = ViewBindings.findChildViewById(root, id);
      if (dinoLottie == null) {
        break missingId;
      }
      id = R.id.sdv_extra_img;
      ImageView sdvExtraImg = ViewBindings.findChildViewById(root, id);
      if (sdvExtraImg == null) {
        break missingId;
      }
      id = R.id.round_info_view;
      LessonRoundView roundInfoView = ViewBindings.findChildViewById(root, id);
      if (roundInfoView == null) {
        break missingId;
      }
      // dim_view and mask_view are held as plain View, so any widget class may sit under these ids
      // without a cast failing.
      id = R.id.dim_view;
      View dimView = ViewBindings.findChildViewById(root, id);
      if (dimView == null) {
        break missingId;
      }
      id = R.id.mask_view;
      View maskView = ViewBindings.findChildViewById(root, id);
      if (maskView == null) {
        break missingId;
      }
      // The root must be a ConstraintLayout for this cast; the arguments follow the constructor's
      // order.
      return new LearnActivityExercisesBinding((ConstraintLayout) root, ivBack, countdownView, progressBar, dinoLottie, sdvExtraImg, roundInfoView, dimView, maskView);
    }
    // Example: iv_back through sdv_extra_img all found but round_info_view absent: id holds
    // R.id.round_info_view, so that full resource name is in the message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
