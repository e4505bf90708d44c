/*
 * Inflates or wraps the word list item, a LinearLayout root holding a text and an image child.
 * inflate delegates to bind. bind finds the text first, then the image, and either builds the
 * binding or throws naming the first child it could not find.
 */
package com.cyvonex.aistudy.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cyvonex.aistudy.learn.R;

public final class LearnItemWordBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView wordText;

  @NonNull
  public final ImageView wordImage;

  /**
   * Parameter order differs from field order: the image comes first, then the root, then the text.
   * The call in bind follows this order, so both must change together.
   */
  public LearnItemWordBinding(@NonNull ImageView wordImage,
      @NonNull LinearLayout rootLayout,
      @NonNull TextView wordText) {
    this.wordImage = wordImage;
    this.rootLayout = rootLayout;
    this.wordText = wordText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root narrowed to LinearLayout, the type bind casts to.
    return rootLayout;
  }

  @NonNull
  public static LearnItemWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LearnItemWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so bind always searches from the item's own root.
    View root = inflater.inflate(R.layout.learn_item_word, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LearnItemWordBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // With neither child present, the message names wordText, since it is looked up first.
    missingId: {
      id = R.id.wordText;
      TextView wordText = ViewBindings.findChildViewById(rootView, id);
      if (wordText == null) {
        break missingId;
      }

      id = R.id.wordImage;
      ImageView wordImage = ViewBindings.findChildViewById(rootView, id);
      if (wordImage == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, and any other root type throws; the arguments
      // follow the constructor's image, root, text order.
      return new LearnItemWordBinding(wordImage, (LinearLayout) rootView, wordText);
    }
    // Gives a full name such as "pkg:id/text", so the message names the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
