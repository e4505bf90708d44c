/*
 * Binds the learn_common_finish_flower_view layout: a ConstraintLayout root holding a flowerImage
 * ImageView and a lottieView LottieAnimationView. inflate creates the view tree and hands it to
 * bind, which checks both children in order and throws for the first one not found.
 */
package com.cyvonex.aistudy.learn.databinding;

import com.cyvonex.aistudy.learn.R;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The flower image and the Lottie view are exposed as flowerImage and lottieView.
 */
public final class LearnCommonFinishFlowerViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final ImageView flowerImage;

  /**
   * The image comes first and the Lottie view second, though the fields are declared the other way
   * round, and callers must follow this argument order.
   */
  public LearnCommonFinishFlowerViewBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView imageView3, @NonNull LottieAnimationView lottieLikeView2) {
    this.rootLayout = rootLayout;
    this.lottieView = lottieLikeView2;
    this.flowerImage = imageView3;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LearnCommonFinishFlowerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LearnCommonFinishFlowerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.learn_common_finish_flower_view, parent, false);
    if (attachToParent) {
      // parent is nullable in the signature but must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LearnCommonFinishFlowerViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.flowerImage;
      ImageView flowerImage = ViewBindings.findChildViewById(rootView, id);
      if (flowerImage == null) {
        break missingId;
      }

      // Checked only after flowerImage is found, so when both are missing the exception names
      // flowerImage.
      id = R.id.lottieView;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      return new LearnCommonFinishFlowerViewBinding((ConstraintLayout) rootView, flowerImage, lottieView);
    }
    // id still holds whichever lookup failed, and that is the one named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
