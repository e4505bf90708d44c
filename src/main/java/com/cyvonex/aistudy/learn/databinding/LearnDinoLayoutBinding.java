/*
 * Wraps one LottieAnimationView that is also the root, which getRoot returns with its narrower
 * type. Instances come only from the constructor.
 */
package com.cyvonex.aistudy.learn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class LearnDinoLayoutBinding implements ViewBinding {
  @NonNull
  public final LottieAnimationView dinoAnimation;

  public LearnDinoLayoutBinding(@NonNull LottieAnimationView dinoAnimation) {
    this.dinoAnimation = dinoAnimation;
  }

  @Override
  @NonNull
  public LottieAnimationView getRoot() {
    return dinoAnimation;
  }
}
