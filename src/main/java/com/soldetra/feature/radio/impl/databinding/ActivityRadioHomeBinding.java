package com.soldetra.feature.radio.impl.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/**
 * View binding whose root is a single FrameLayout, returned unchanged by getRoot.
 */
public final class ActivityRadioHomeBinding implements ViewBinding {

  public final FrameLayout root;

  public ActivityRadioHomeBinding(FrameLayout root) {
    this.root = root;
  }

  @Override
  public View getRoot() {
    return this.root;
  }
}
