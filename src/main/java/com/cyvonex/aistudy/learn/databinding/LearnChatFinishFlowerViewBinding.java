package com.cyvonex.aistudy.learn.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Only the ConstraintLayout root is kept as a field; getRoot returns that same instance.
 */
public final class LearnChatFinishFlowerViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  public LearnChatFinishFlowerViewBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView imageView3) {
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
