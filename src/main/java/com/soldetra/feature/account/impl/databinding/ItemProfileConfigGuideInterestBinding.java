/*
 * Inflates or binds one item_profile_config_guide_interest row, with typed fields for its icon
 * badge, title, sub text and selected mark. inflate builds the row and hands it to bind. bind
 * looks up the four required children by id in a fixed order and either builds the binding or
 * throws, naming the first child that is missing.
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
 * View binding of R.layout.item_profile_config_guide_interest (written in the form of the generated bindings).
 */
public final class ItemProfileConfigGuideInterestBinding implements ViewBinding {
  /**
   * The row root passed to bind and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIconBadge;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubText;

  @NonNull
  public final ImageView ivSelected;

  /**
   * Private; bind is the only caller and supplies every child non-null.
   */
  private ItemProfileConfigGuideInterestBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIconBadge, @NonNull TextView tvTitle, @NonNull TextView tvSubText, @NonNull ImageView ivSelected) {
    this.rootView = rootView;
    this.ivIconBadge = ivIconBadge;
    this.tvTitle = tvTitle;
    this.tvSubText = tvSubText;
    this.ivSelected = ivSelected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileConfigGuideInterestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfileConfigGuideInterestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent gives the row matching layout params; adding it is a separate step
    // taken only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_profile_config_guide_interest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileConfigGuideInterestBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // Because id is assigned before each lookup, a break leaves it naming the missing view; a row
    // lacking tvSubText stops at the third check, and the message names id/tvSubText.
    missingId: {
      id = R.id.ivIconBadge;
      ImageView ivIconBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivIconBadge == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvSubText;
      TextView tvSubText = ViewBindings.findChildViewById(rootView, id);
      if (tvSubText == null) {
        break missingId;
      }

      id = R.id.ivSelected;
      // The generic lookup is cast to ImageView on assignment, so a view of another class under
      // this id throws ClassCastException.
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      // The row root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemProfileConfigGuideInterestBinding((LinearLayout) rootView, ivIconBadge, tvTitle, tvSubText, ivSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
