/*
 * Inflates layout_radio_dropdown_popup and exposes its FrameLayout root and the RecyclerView
 * inside it, failing fast if that RecyclerView is absent.
 */
package com.soldetra.feature.radio.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class LayoutRadioDropdownPopupBinding implements ViewBinding {

  public final FrameLayout rootLayout;

  public final RecyclerView recyclerView;

  public LayoutRadioDropdownPopupBinding(FrameLayout rootLayout, RecyclerView recyclerView) {
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  public View getRoot() {
    return this.rootLayout;
  }

  /**
   * Takes no parent and never attaches; the caller places the returned root itself.
   */
  public static LayoutRadioDropdownPopupBinding inflate(LayoutInflater inflater) {
    // With a null parent the root's own layout attributes get no LayoutParams from a parent, so
    // its size depends on where the caller puts it.
    View root = inflater.inflate(com.soldetra.feature.radio.impl.R.layout.layout_radio_dropdown_popup, null, false);
    RecyclerView recyclerView = root.findViewById(com.soldetra.feature.radio.impl.R.id.recyclerView);
    if (recyclerView == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(root.getResources().getResourceName(com.soldetra.feature.radio.impl.R.id.recyclerView)));
    }
    return new LayoutRadioDropdownPopupBinding((FrameLayout) root, recyclerView);
  }
}
