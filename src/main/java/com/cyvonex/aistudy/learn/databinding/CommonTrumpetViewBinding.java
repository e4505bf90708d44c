package com.cyvonex.aistudy.learn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding with a LinearLayout root holding the trumpet image; both references are final and set
 * only by the constructor.
 */
public final class CommonTrumpetViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView trumpetImage;

  public CommonTrumpetViewBinding(@NonNull LinearLayout rootLayout,
      @NonNull ImageView trumpetImage) {
    this.rootLayout = rootLayout;
    this.trumpetImage = trumpetImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
