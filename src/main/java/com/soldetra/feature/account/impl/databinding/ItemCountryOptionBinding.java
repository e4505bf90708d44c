/*
 * Inflates or binds one item_country_option row, exposing its icon, name text and selected mark as
 * typed fields. inflate builds the row and passes it to bind. bind finds the three required
 * children by id in order and builds the binding, or throws with the name of the first one
 * missing.
 */
package com.soldetra.feature.account.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.soldetra.feature.account.impl.R;

/**
 * View binding of R.layout.item_country_option (written in the form of the generated bindings).
 */
public final class ItemCountryOptionBinding implements ViewBinding {
  /**
   * The row root given to bind and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCountryIcon;

  @NonNull
  public final TextView tvCountryName;

  @NonNull
  public final ImageView ivCountrySelected;

  /**
   * Reached only from bind, once all three children were found.
   */
  private ItemCountryOptionBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCountryIcon, @NonNull TextView tvCountryName, @NonNull ImageView ivCountrySelected) {
    this.rootView = rootView;
    this.ivCountryIcon = ivCountryIcon;
    this.tvCountryName = tvCountryName;
    this.ivCountrySelected = ivCountrySelected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCountryOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCountryOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent and attachToParent false, the row gets layout params from that parent but is
    // not added to it; a container that adds rows itself, such as RecyclerView, needs this form.
    View root = inflater.inflate(R.layout.item_country_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCountryOptionBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // id is set before each search, so a break leaves it naming the absent child; a row without
    // tvCountryName breaks at the second check, and the message names id/tvCountryName.
    missingId: {
      id = R.id.ivCountryIcon;
      ImageView ivCountryIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCountryIcon == null) {
        break missingId;
      }

      id = R.id.tvCountryName;
      TextView tvCountryName = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryName == null) {
        break missingId;
      }

      id = R.id.ivCountrySelected;
      ImageView ivCountrySelected = ViewBindings.findChildViewById(rootView, id);
      if (ivCountrySelected == null) {
        break missingId;
      }

      // The row root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemCountryOptionBinding((LinearLayout) rootView, ivCountryIcon, tvCountryName, ivCountrySelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
