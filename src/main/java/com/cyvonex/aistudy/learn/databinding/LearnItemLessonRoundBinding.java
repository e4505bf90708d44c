/*
 * Inflates or wraps the lesson-round item layout, a RelativeLayout root with two required
 * children. inflate delegates to bind. bind checks the image, then the text container, and either
 * returns a binding holding all three views or throws naming the first missing child.
 */
package com.cyvonex.aistudy.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cyvonex.aistudy.learn.R;

public final class LearnItemLessonRoundBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout text;

  /**
   * Bypasses the checks in bind; pass views from one inflated item so getRoot and the children
   * agree.
   */
  public LearnItemLessonRoundBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ImageView image,
      @NonNull LinearLayout text) {
    this.rootLayout = rootLayout;
    this.image = image;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Narrowed to RelativeLayout, matching the cast made in bind.
    return rootLayout;
  }

  @NonNull
  public static LearnItemLessonRoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LearnItemLessonRoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so bind always sees the item root itself.
    View root = inflater.inflate(R.layout.learn_item_lesson_round, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LearnItemLessonRoundBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // With both children absent, the error names image, since it is checked first and id still
    // holds its value.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      LinearLayout text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new LearnItemLessonRoundBinding((RelativeLayout) rootView, image, text);
    }
    // Gives a full name such as "pkg:id/text", so the message names the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
