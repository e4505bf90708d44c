/*
 * Inflates item_radio_age and keeps its LinearLayout root plus the required ageText view.
 */
package com.soldetra.feature.radio.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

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

  public static ItemRadioAgeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.soldetra.feature.radio.impl.R.layout.item_radio_age, parent, false);
    // The root is added to parent before ageText is looked up, so a missing ageText throws after
    // the row is already attached.
    if (attachToParent) {
      parent.addView(root);
    }
    TextView ageText = root.findViewById(com.soldetra.feature.radio.impl.R.id.ageText);
    if (ageText == null) {
      // The message names the missing ID through getResourceName, in its package:type/entry form.
      throw new NullPointerException("Missing required view with ID: "
          .concat(root.getResources().getResourceName(com.soldetra.feature.radio.impl.R.id.ageText)));
    }
    // The cast throws ClassCastException if the layout root is not a LinearLayout.
    return new ItemRadioAgeBinding((LinearLayout) root, ageText);
  }
}
