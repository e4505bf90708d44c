/*
 * Inflates the word-to-image exercise item layout and resolves its four required children into a
 * binding whose root is a ConstraintLayout. As with the image-to-word item, there is no bind
 * method: the three-argument inflate inflates, optionally attaches, looks the children up in
 * order, and either returns the binding or throws naming the first missing id.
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
import com.cyvonex.aistudy.learn.R;

public final class LearnExerciseItemWordToImgBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any widget type carrying this id is accepted.
   */
  @NonNull
  public final View wordToImageIvAnimation;

  @NonNull
  public final ImageView wordToImageTvSelect;

  @NonNull
  public final ImageView wordToImageIvImage;

  @NonNull
  public final ImageView ivStatus;

  /**
   * Direct construction bypasses the lookups in inflate, so callers must supply views from one
   * item tree.
   */
  public LearnExerciseItemWordToImgBinding(@NonNull ConstraintLayout rootView, @NonNull View wordToImageIvAnimation, @NonNull ImageView wordToImageTvSelect, @NonNull ImageView wordToImageIvImage, @NonNull ImageView ivStatus) {
    this.rootView = rootView;
    this.wordToImageIvAnimation = wordToImageIvAnimation;
    this.wordToImageTvSelect = wordToImageTvSelect;
    this.wordToImageIvImage = wordToImageIvImage;
    this.ivStatus = ivStatus;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LearnExerciseItemWordToImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LearnExerciseItemWordToImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching, so root stays the item's own root view and the lookups below
    // search beneath it.
    View root = inflater.inflate(R.layout.learn_exercise_item_word_to_img, parent, false);
    // A true flag with a null parent fails at addView; callers that attach must pass a container.
    if (attachToParent) {
      parent.addView(root);
    }
    // Remember which required child view is missing, to report it below
    int id;
    // If several children are missing, only the first in the order animation, select, image,
    // status is reported, because id keeps the value from the lookup that broke out.
    missingId: {
      id = R.id.word_to_image_iv_animation;
      View wordToImageIvAnimation = ViewBindings.findChildViewById(root, id);
      if (wordToImageIvAnimation == null) {
        break missingId;
      }
      id = R.id.word_to_image_tv_select;
      ImageView wordToImageTvSelect = ViewBindings.findChildViewById(root, id);
      if (wordToImageTvSelect == null) {
        break missingId;
      }
      id = R.id.word_to_image_iv_image;
      ImageView wordToImageIvImage = ViewBindings.findChildViewById(root, id);
      if (wordToImageIvImage == null) {
        break missingId;
      }
      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(root, id);
      if (ivStatus == null) {
        break missingId;
      }
      // Requires a ConstraintLayout at the layout root, otherwise the cast throws.
      return new LearnExerciseItemWordToImgBinding((ConstraintLayout) root, wordToImageIvAnimation, wordToImageTvSelect, wordToImageIvImage, ivStatus);
    }
    // id is left at the failing lookup's value by the break above.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
