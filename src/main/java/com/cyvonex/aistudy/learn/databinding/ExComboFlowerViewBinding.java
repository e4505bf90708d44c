/*
 * Binds the ex_combo_flower_view layout. inflate builds the view tree and passes its root to bind,
 * which finds the Lottie animation and the floating image by id and keeps all three views in final
 * fields. Each required child is checked in turn, and the first one not found ends binding with a
 * NullPointerException, so a layout edit that drops or renames a child fails here rather than at
 * later use.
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

public final class ExComboFlowerViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final ImageView floatImg;

  public ExComboFlowerViewBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull LottieAnimationView lottieView,
      @NonNull ImageView floatImg) {
    this.rootLayout = rootLayout;
    this.lottieView = lottieView;
    this.floatImg = floatImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ExComboFlowerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExComboFlowerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only supplies layout params here and addView
    // below does the attaching; attachToParent true with a null parent fails at that addView.
    View root = inflater.inflate(R.layout.ex_combo_flower_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExComboFlowerViewBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    missingId: {
      id = R.id.lottieView;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.floatImg;
      ImageView floatImg = ViewBindings.findChildViewById(rootView, id);
      if (floatImg == null) {
        break missingId;
      }

      // The cast needs the layout's root element to be a ConstraintLayout, else a
      // ClassCastException is thrown.
      return new ExComboFlowerViewBinding((ConstraintLayout) rootView, lottieView, floatImg);
    }
    // Gives a full name such as "pkg:id/text", so the message names the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
