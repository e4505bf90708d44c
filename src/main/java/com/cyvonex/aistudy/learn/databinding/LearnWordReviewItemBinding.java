/*
 * Binds the learn_word_review_item layout: a ConstraintLayout root with an image ImageView and a
 * text TextView. There is no public bind method. The two-argument inflate both inflates and
 * resolves the children, and the three-argument overload adds the result to parent afterwards.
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

public final class LearnWordReviewItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  public LearnWordReviewItemBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView image, @NonNull TextView text) {
    this.rootLayout = rootLayout;
    this.image = image;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  /**
   * Inflates, then adds the root to parent when attachToParent is set.
   */
  @NonNull
  public static LearnWordReviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is bound before it is attached, so a missing child throws before parent is changed.
    LearnWordReviewItemBinding binding = inflate(inflater, parent);
    if (attachToParent) {
      parent.addView(binding.getRoot());
    }
    return binding;
  }

  @NonNull
  public static LearnWordReviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // parent here only provides layout params, since attachToRoot is always false in this call.
    View root = inflater.inflate(R.layout.learn_word_review_item, parent, false);
    // Remember which required child view is missing, to report it below
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(root, id);
      if (image == null) {
        break missingId;
      }

      // Reached only after image is found, so if both are missing the message names image.
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(root, id);
      if (text == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout.
      return new LearnWordReviewItemBinding((ConstraintLayout) root, image, text);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
