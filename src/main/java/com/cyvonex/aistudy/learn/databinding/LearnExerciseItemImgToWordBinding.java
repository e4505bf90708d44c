/*
 * Inflates the image-to-word exercise item layout and resolves its four required children into a
 * binding. The class has no separate bind method, so the lookups run inside the three-argument
 * inflate, after the optional attach. The one-argument form forwards to it with no parent and no
 * attach.
 */
package com.cyvonex.aistudy.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cyvonex.aistudy.learn.R;
import com.soldetra.feature.bravenia.learn.view.TrumpetView;

public final class LearnExerciseItemImgToWordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView imgToWordTvOption;

  @NonNull
  public final TrumpetView imgToWordTrumpetView;

  @NonNull
  public final ImageView imgToWordTvSelect;

  @NonNull
  public final ImageView ivStatus;

  /**
   * Calling this constructor directly skips the presence checks done in inflate; all five
   * references must come from the same item tree.
   */
  public LearnExerciseItemImgToWordBinding(@NonNull ConstraintLayout rootView, @NonNull TextView imgToWordTvOption, @NonNull TrumpetView imgToWordTrumpetView, @NonNull ImageView imgToWordTvSelect, @NonNull ImageView ivStatus) {
    this.rootView = rootView;
    this.imgToWordTvOption = imgToWordTvOption;
    this.imgToWordTrumpetView = imgToWordTrumpetView;
    this.imgToWordTvSelect = imgToWordTvSelect;
    this.ivStatus = ivStatus;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LearnExerciseItemImgToWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LearnExerciseItemImgToWordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches here, so root is always the layout's own root even when a parent
    // is supplied for layout params.
    View root = inflater.inflate(R.layout.learn_exercise_item_img_to_word, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    // Remember which required child view is missing, to report it below
    int id;
    // The lookups run in the order option, trumpet, select, status. The first one that returns
    // null ends the block, leaving id set to that view's id for the message below.
    missingId: {
      id = R.id.img_to_word_tv_option;
      TextView imgToWordTvOption = ViewBindings.findChildViewById(root, id);
      if (imgToWordTvOption == null) {
        break missingId;
      }
      id = R.id.img_to_word_trumpet_view;
      TrumpetView imgToWordTrumpetView = ViewBindings.findChildViewById(root, id);
      if (imgToWordTrumpetView == null) {
        break missingId;
      }
      id = R.id.img_to_word_tv_select;
      ImageView imgToWordTvSelect = ViewBindings.findChildViewById(root, id);
      if (imgToWordTvSelect == null) {
        break missingId;
      }
      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(root, id);
      if (ivStatus == null) {
        break missingId;
      }
      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new LearnExerciseItemImgToWordBinding((ConstraintLayout) root, imgToWordTvOption, imgToWordTrumpetView, imgToWordTvSelect, ivStatus);
    }
    // Reached only through a break, so id names the one lookup that failed.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
