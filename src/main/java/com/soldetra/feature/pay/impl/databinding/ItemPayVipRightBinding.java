/*
 * Binds one row of the item_pay_vip_right layout, a LinearLayout root with eleven required
 * descendants: a text, two images, two FrameLayouts and six plain divider Views. Rows can only be
 * created through the single three-argument inflate, which inflates the layout, optionally
 * attaches it and resolves every child in the same method. There is no separate bind for an
 * existing view, and no shorter overloads.
 */
package com.soldetra.feature.pay.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldetra.feature.pay.impl.R;

/** One row of the VIP rights table (item_pay_vip_right): the right's name and its VIP and VIP+ marks. */
public final class ItemPayVipRightBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView type;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final ImageView ivPlus;

  @NonNull
  public final FrameLayout vipColumn;

  @NonNull
  public final FrameLayout plusColumn;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final View bottomDividerPlus;

  @NonNull
  public final View dividerStart;

  @NonNull
  public final View dividerEnd;

  @NonNull
  public final View dividerPlus;

  @NonNull
  public final View dividerPlusEnd;

  /**
   * Stores the root and eleven views in the order inflate finds them. Several parameters share the
   * View type, so swapped arguments would still compile, and the order must match the fields.
   */
  public ItemPayVipRightBinding(@NonNull LinearLayout rootView, @NonNull TextView type, @NonNull ImageView ivVip, @NonNull ImageView ivPlus, @NonNull FrameLayout vipColumn, @NonNull FrameLayout plusColumn, @NonNull View bottomDivider, @NonNull View bottomDividerPlus, @NonNull View dividerStart, @NonNull View dividerEnd, @NonNull View dividerPlus, @NonNull View dividerPlusEnd) {
    this.rootView = rootView;
    this.type = type;
    this.ivVip = ivVip;
    this.ivPlus = ivPlus;
    this.vipColumn = vipColumn;
    this.plusColumn = plusColumn;
    this.bottomDivider = bottomDivider;
    this.bottomDividerPlus = bottomDividerPlus;
    this.dividerStart = dividerStart;
    this.dividerEnd = dividerEnd;
    this.dividerPlus = dividerPlus;
    this.dividerPlusEnd = dividerPlusEnd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPayVipRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the row itself; the parent only supplies layout params. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_pay_vip_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // id is written before each lookup, so after a break it names the child that was missing. The
    // lookups run in this order, so only the first absent child is reported.
    int id;
    missingId: {
      id = R.id.type;
      // The generic lookup casts on assignment, so a view with this id but a different class
      // throws a ClassCastException rather than counting as missing.
      TextView type = ViewBindings.findChildViewById(root, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = ViewBindings.findChildViewById(root, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.iv_plus;
      ImageView ivPlus = ViewBindings.findChildViewById(root, id);
      if (ivPlus == null) {
        break missingId;
      }

      id = R.id.vip_column;
      FrameLayout vipColumn = ViewBindings.findChildViewById(root, id);
      if (vipColumn == null) {
        break missingId;
      }

      id = R.id.plus_column;
      FrameLayout plusColumn = ViewBindings.findChildViewById(root, id);
      if (plusColumn == null) {
        break missingId;
      }

      // The six divider lookups accept any View class, so only their presence under the row is
      // checked.
      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(root, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.bottom_divider_plus;
      View bottomDividerPlus = ViewBindings.findChildViewById(root, id);
      if (bottomDividerPlus == null) {
        break missingId;
      }

      id = R.id.divider_start;
      View dividerStart = ViewBindings.findChildViewById(root, id);
      if (dividerStart == null) {
        break missingId;
      }

      id = R.id.divider_end;
      View dividerEnd = ViewBindings.findChildViewById(root, id);
      if (dividerEnd == null) {
        break missingId;
      }

      id = R.id.divider_plus;
      View dividerPlus = ViewBindings.findChildViewById(root, id);
      if (dividerPlus == null) {
        break missingId;
      }

      id = R.id.divider_plus_end;
      View dividerPlusEnd = ViewBindings.findChildViewById(root, id);
      if (dividerPlusEnd == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. The cast requires the inflated root itself
      // to be a LinearLayout.
      return new ItemPayVipRightBinding((LinearLayout) root, type, ivVip, ivPlus, vipColumn, plusColumn, bottomDivider, bottomDividerPlus, dividerStart, dividerEnd, dividerPlus, dividerPlusEnd);
    }
    // The exception is raised after attaching, so with attachToParent true the incomplete row has
    // already been added to the parent.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
