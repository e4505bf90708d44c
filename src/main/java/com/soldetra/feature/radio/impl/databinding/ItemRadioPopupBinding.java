/*
 * Wraps item_radio_popup, whose single TextView root is stored as both titleText and subtitleText.
 */
package com.soldetra.feature.radio.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ItemRadioPopupBinding implements ViewBinding {

  public final TextView subtitleText;

  public final TextView titleText;

  public ItemRadioPopupBinding(TextView titleText, TextView subtitleText) {
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  public View getRoot() {
    // Returns titleText, which inflate sets to the same view as subtitleText, so this is the
    // inflated root.
    return this.titleText;
  }

  /**
   * Inflates item_radio_popup: its root is the subtitleText view itself, so both fields hold it.
   */
  public static ItemRadioPopupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.soldetra.feature.radio.impl.R.layout.item_radio_popup, parent, false);
    // Attached by hand after inflating detached, so parent must be non-null when attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return new ItemRadioPopupBinding((TextView) root, (TextView) root);
  }
}
