/*
 * A binding whose root is a single ImageView, with no child views to look up.
 */
package com.cyvonex.aistudy.learn.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LearnExBottomCorrectAnimBinding implements ViewBinding {
  @NonNull
  public final ImageView image;

  public LearnExBottomCorrectAnimBinding(@NonNull ImageView image) {
    this.image = image;
  }

  @Override
  @NonNull
  public View getRoot() {
    return image;
  }

  @NonNull
  public static LearnExBottomCorrectAnimBinding bind(@NonNull View rootView) {
    // There is no id check here: the root itself is cast, so a root that is not an ImageView
    // throws ClassCastException.
    return new LearnExBottomCorrectAnimBinding((ImageView) rootView);
  }
}
