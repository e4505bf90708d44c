/*
 * Inflates or binds one item_language_option row and exposes its flag, name and check mark as
 * typed fields. inflate creates the row and passes it to bind. bind resolves the three children by
 * id, in order, and either returns the binding or throws, naming the first child not found.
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
 * View binding of R.layout.item_language_option (written in the form of the generated bindings).
 */
public final class ItemLanguageOptionBinding implements ViewBinding {
  /**
   * The row root that bind received and getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView ivCheck;

  /**
   * Called only by bind, after all three lookups succeeded.
   */
  private ItemLanguageOptionBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFlag, @NonNull TextView tvName, @NonNull ImageView ivCheck) {
    this.rootView = rootView;
    this.ivFlag = ivFlag;
    this.tvName = tvName;
    this.ivCheck = ivCheck;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without receiving the row; attaching happens below, and
    // only on request, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_language_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageOptionBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // Each check sets id before searching, so when ivCheck is absent the third check breaks and
    // the message names id/ivCheck.
    missingId: {
      id = R.id.ivFlag;
      ImageView ivFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivFlag == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.ivCheck;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new ItemLanguageOptionBinding((LinearLayout) rootView, ivFlag, tvName, ivCheck);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
