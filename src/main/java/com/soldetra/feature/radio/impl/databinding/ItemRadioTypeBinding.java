package com.soldetra.feature.radio.impl.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Single-view binding: the TextView passed in is itself the root.
 */
public final class ItemRadioTypeBinding implements ViewBinding {

  public final TextView root;

  public ItemRadioTypeBinding(TextView root) {
    this.root = root;
  }

  @Override
  public View getRoot() {
    return this.root;
  }
}
