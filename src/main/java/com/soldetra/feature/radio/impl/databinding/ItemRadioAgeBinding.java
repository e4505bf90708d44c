package com.soldetra.feature.radio.impl.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for a row whose LinearLayout root contains ageText; getRoot returns the LinearLayout,
 * not the text.
 */
public final class ItemRadioAgeBinding implements ViewBinding {

  public final TextView ageText;

  public final LinearLayout root;

  public ItemRadioAgeBinding(LinearLayout root, TextView ageText) {
    this.root = root;
    this.ageText = ageText;
  }

  @Override
  public View getRoot() {
    return this.root;
  }
}
