/*
 * Wraps the dialog_pay_retention layout, whose root is a LinearLayout with six required
 * descendants, and exposes those descendants as typed final fields. Every inflate overload ends in
 * the three-argument form. That form inflates without attaching, adds the root to the parent when
 * asked, and then passes the root to bind. bind looks up each child by id in a fixed order. It
 * either builds the binding or throws an exception naming the first id it could not find.
 */
package com.soldetra.feature.pay.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldetra.feature.pay.impl.R;

public final class DialogPayRetentionBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout layoutProducts;

  @NonNull
  public final TextView selectedPriceText;

  @NonNull
  public final TextView btnConfirm;

  /**
   * Stores the views as given and checks nothing, so only the bind path ensures each reference
   * really points at a view from this layout.
   */
  public DialogPayRetentionBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull TextView tvTitle, @NonNull NestedScrollView scrollView, @NonNull LinearLayout layoutProducts, @NonNull TextView selectedPriceText, @NonNull TextView btnConfirm) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvTitle = tvTitle;
    this.scrollView = scrollView;
    this.layoutProducts = layoutProducts;
    this.selectedPriceText = selectedPriceText;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPayRetentionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPayRetentionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  /**
   * Inflates the layout; parent may be null and only supplies layout params unless attachToParent.
   */
  @NonNull
  public static DialogPayRetentionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so the parent only lends layout params. The
    // attaching is done by hand on the next lines, which requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_pay_retention, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPayRetentionBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // Each step writes id before its lookup, so after a break id still holds the id that failed.
    // Because the lookups run in this order, only the first missing view is reported when several
    // are absent.
    missingId: {
      id = R.id.pay_retention_close;
      // The lookup's result type is generic, so a view that has this id but is of another class
      // fails here with a ClassCastException rather than yielding null.
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.pay_retention_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.pay_retention_scroll;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.pay_retention_products;
      LinearLayout layoutProducts = ViewBindings.findChildViewById(rootView, id);
      if (layoutProducts == null) {
        break missingId;
      }

      id = R.id.pay_retention_selected_price;
      TextView selectedPriceText = ViewBindings.findChildViewById(rootView, id);
      if (selectedPriceText == null) {
        break missingId;
      }

      id = R.id.pay_retention_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // The cast requires the root itself, not just its children, to be a LinearLayout.
      return new DialogPayRetentionBinding((LinearLayout) rootView, ivClose, tvTitle, scrollView, layoutProducts, selectedPriceText, btnConfirm);
    }
    // getResourceName returns the package:type/entry form of the id, so the message names the view
    // as written in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
