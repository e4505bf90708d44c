package com.soldetra.feature.radio.impl.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ItemRadioPopupBinding implements ViewBinding {

  public final TextView subtitleText;

  public final TextView titleText;

  public ItemRadioPopupBinding(TextView titleText, TextView subtitleText) {
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  /**
   * The title TextView itself is the root; subtitleText is held but never returned as the root.
   */
  @Override
  public View getRoot() {
    return this.titleText;
  }
}
