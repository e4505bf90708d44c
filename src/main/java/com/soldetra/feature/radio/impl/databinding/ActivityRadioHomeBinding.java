/*
 * Holds the FrameLayout root of activity_radio_home and creates it through inflate.
 */
package com.soldetra.feature.radio.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityRadioHomeBinding implements ViewBinding {

  public final FrameLayout root;

  public ActivityRadioHomeBinding(FrameLayout root) {
    this.root = root;
  }

  @Override
  public View getRoot() {
    return this.root;
  }

  public static ActivityRadioHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false and added by hand afterwards, so the root is added at most once;
    // attaching needs a non-null parent.
    View root = inflater.inflate(com.soldetra.feature.radio.impl.R.layout.activity_radio_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ActivityRadioHomeBinding((FrameLayout) root);
  }
}
