package com.cyvonex.aistudy.learn.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Only the ConstraintLayout root is kept as a field; the other constructor arguments are not
 * exposed.
 */
public final class LearnCommonFinishFlowerViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  public LearnCommonFinishFlowerViewBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView imageView3, @NonNull LottieAnimationView lottieLikeView2) {
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
