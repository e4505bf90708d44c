/*
 * Holds the single TextView root of item_radio_type.
 */
package com.soldetra.feature.radio.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ItemRadioTypeBinding implements ViewBinding {

  public final TextView root;

  public ItemRadioTypeBinding(TextView root) {
    this.root = root;
  }

  @Override
  public View getRoot() {
    return this.root;
  }

  /**
   * Inflates item_radio_type, whose root TextView is the whole row.
   */
  public static ItemRadioTypeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.soldetra.feature.radio.impl.R.layout.item_radio_type, parent, false);
    // Inflating with attach false and adding afterwards keeps the root detached unless asked;
    // parent may be null only when attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    // Throws ClassCastException if the layout root is not a TextView.
    return new ItemRadioTypeBinding((TextView) root);
  }
}
