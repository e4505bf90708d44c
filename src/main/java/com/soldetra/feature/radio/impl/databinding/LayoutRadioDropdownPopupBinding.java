package com.soldetra.feature.radio.impl.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the dropdown popup; getRoot returns the FrameLayout passed in as rootLayout.
 */
public final class LayoutRadioDropdownPopupBinding implements ViewBinding {

  public final FrameLayout rootLayout;

  public LayoutRadioDropdownPopupBinding(FrameLayout rootLayout, RecyclerView recyclerView) {
    this.rootLayout = rootLayout;
  }

  @Override
  public View getRoot() {
    return this.rootLayout;
  }
}
