/*
 * Binds the views of layout_radio_header to typed fields. Both inflate overloads build the view
 * tree and pass its root to bind, which looks up each required child by id. It then either returns
 * a binding or throws an exception naming the first id it could not find. The root view doubles as
 * clTitle, so the layout's root must be a LinearLayout.
 */
package com.soldetra.feature.radio.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldetra.feature.radio.impl.R;

public final class LayoutRadioHeaderBinding implements ViewBinding {
  @NonNull
  public final android.widget.LinearLayout rootView;

  /**
   * The same object as rootView: bind passes the root for both fields instead of looking clTitle
   * up.
   */
  @NonNull
  public final android.widget.LinearLayout clTitle;

  @NonNull
  public final android.widget.LinearLayout typeMenu;

  @NonNull
  public final android.widget.TextView tvTypeName;

  @NonNull
  public final android.widget.LinearLayout ageMenu;

  @NonNull
  public final android.widget.TextView tvAgeName;

  @NonNull
  public final android.widget.LinearLayout countdownMenu;

  @NonNull
  public final android.widget.TextView tvCountdown;

  public LayoutRadioHeaderBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout clTitle, @NonNull android.widget.LinearLayout typeMenu, @NonNull android.widget.TextView tvTypeName, @NonNull android.widget.LinearLayout ageMenu, @NonNull android.widget.TextView tvAgeName, @NonNull android.widget.LinearLayout countdownMenu, @NonNull android.widget.TextView tvCountdown) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.typeMenu = typeMenu;
    this.tvTypeName = tvTypeName;
    this.ageMenu = ageMenu;
    this.tvAgeName = tvAgeName;
    this.countdownMenu = countdownMenu;
    this.tvCountdown = tvCountdown;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRadioHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout_ params have nothing to resolve against and are
    // dropped.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates layout_radio_header; parent may be null and only supplies layout params unless attachToParent.
   */
  @NonNull
  public static LayoutRadioHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false and adding by hand keeps root as the inflated layout; inflating
    // with attach true would return the parent instead.
    View root = inflater.inflate(R.layout.layout_radio_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRadioHeaderBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // Labeled block: a failed lookup breaks out with id still holding that view's id. The lookups
    // run in order, so if tvTypeName and tvCountdown are both absent, tvTypeName is reported.
    missingId: {
      id = R.id.typeMenu;
      android.widget.LinearLayout typeMenu = ViewBindings.findChildViewById(rootView, id);
      if (typeMenu == null) {
        break missingId;
      }
      id = R.id.tvTypeName;
      android.widget.TextView tvTypeName = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeName == null) {
        break missingId;
      }
      id = R.id.ageMenu;
      android.widget.LinearLayout ageMenu = ViewBindings.findChildViewById(rootView, id);
      if (ageMenu == null) {
        break missingId;
      }
      id = R.id.tvAgeName;
      android.widget.TextView tvAgeName = ViewBindings.findChildViewById(rootView, id);
      if (tvAgeName == null) {
        break missingId;
      }
      id = R.id.countdownMenu;
      android.widget.LinearLayout countdownMenu = ViewBindings.findChildViewById(rootView, id);
      if (countdownMenu == null) {
        break missingId;
      }
      id = R.id.tvCountdown;
      android.widget.TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new LayoutRadioHeaderBinding((android.widget.LinearLayout) rootView, (android.widget.LinearLayout) rootView, typeMenu, tvTypeName, ageMenu, tvAgeName, countdownMenu, tvCountdown);
    }
    // getResourceName yields the full package:type/entry form of the id, which makes the message
    // point at the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
