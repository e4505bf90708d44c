/*
 * Binds the learn_chat_finish_flower_view layout, whose ConstraintLayout root must contain a
 * flowerImage ImageView. Both inflate overloads end in bind, which finds that child by id. If the
 * child is missing, bind fails with a NullPointerException that names the id.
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

/**
 * The flower image is kept as flowerImage; getRoot returns the ConstraintLayout root.
 */
public final class LearnChatFinishFlowerViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView flowerImage;

  public LearnChatFinishFlowerViewBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView imageView3) {
    this.rootLayout = rootLayout;
    this.flowerImage = imageView3;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LearnChatFinishFlowerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LearnChatFinishFlowerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the returned view is the layout root itself, so bind can cast it,
    // and attaching then happens by hand.
    View root = inflater.inflate(R.layout.learn_chat_finish_flower_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LearnChatFinishFlowerViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.flowerImage;
      ImageView flowerImage = ViewBindings.findChildViewById(rootView, id);
      if (flowerImage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with another root type fails here.
      return new LearnChatFinishFlowerViewBinding((ConstraintLayout) rootView, flowerImage);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
