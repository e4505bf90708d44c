/*
 * Binds a pay product card. All three inflate overloads funnel into one, which inflates
 * item_pay_product and hands the root to bind. bind walks eighteen required descendants in a fixed
 * order and builds the binding only when every one is found. Otherwise it throws a
 * NullPointerException naming the first missing ID. Because bind takes any view, a card that is
 * already inflated can be wrapped without inflating again.
 */
package com.soldetra.feature.pay.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldetra.feature.pay.impl.R;

public final class ItemPayProductBinding implements ViewBinding {
  /**
   * Private, unlike the child fields; callers reach it through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout clProductCard;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView descriptionText;

  /**
   * Similar-looking pairs such as tvPrice and priceText, or tvDiscount and discountText, map to
   * different IDs in bind, so they are different views.
   */
  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView tvPriceSecondary;

  @NonNull
  public final TextView tvPriceOriginal;

  @NonNull
  public final TextView originalPriceText;

  @NonNull
  public final TextView periodText;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final ImageView ivSaveMoney;

  @NonNull
  public final TextView tvSaveMoney;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tagText;

  /**
   * Does no checking of its own; only bind guarantees the non-null arguments that the annotations
   * promise.
   */
  public ItemPayProductBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout clProductCard, @NonNull ImageView iconImage, @NonNull TextView tvTitle, @NonNull TextView nameText, @NonNull TextView descriptionText, @NonNull TextView tvPrice, @NonNull TextView priceText, @NonNull TextView tvPriceSecondary, @NonNull TextView tvPriceOriginal, @NonNull TextView originalPriceText, @NonNull TextView periodText, @NonNull TextView tvDiscount, @NonNull TextView discountText, @NonNull ImageView ivSaveMoney, @NonNull TextView tvSaveMoney, @NonNull TextView tvBadge, @NonNull TextView tagText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.clProductCard = clProductCard;
    this.iconImage = iconImage;
    this.tvTitle = tvTitle;
    this.nameText = nameText;
    this.descriptionText = descriptionText;
    this.tvPrice = tvPrice;
    this.priceText = priceText;
    this.tvPriceSecondary = tvPriceSecondary;
    this.tvPriceOriginal = tvPriceOriginal;
    this.originalPriceText = originalPriceText;
    this.periodText = periodText;
    this.tvDiscount = tvDiscount;
    this.discountText = discountText;
    this.ivSaveMoney = ivSaveMoney;
    this.tvSaveMoney = tvSaveMoney;
    this.tvBadge = tvBadge;
    this.tagText = tagText;
  }

  /**
   * Overrides with a narrower type, so callers get the ConstraintLayout without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPayProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment, so the root gets no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPayProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    // Delegates with attachToParent false, the form to use when the container attaches views
    // itself.
    return inflate(inflater, parent, false);
  }

  /**
   * Inflates the layout; parent may be null and only supplies layout params unless attachToParent.
   */
  @NonNull
  public static ItemPayProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pay_product, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing child throws with the root already added to
    // parent.
    return bind(root);
  }

  /**
   * Accepts a view from any source, such as a recycled item, but that view must already contain
   * every required descendant.
   */
  @NonNull
  public static ItemPayProductBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    missingId: {
      id = R.id.pay_product_content;
      // findChildViewById searches only the root's descendants, so the root cannot stand in for
      // any of these views. A root that is not a ViewGroup fails right here, naming
      // pay_product_content.
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.pay_product_card;
      ConstraintLayout clProductCard = ViewBindings.findChildViewById(rootView, id);
      if (clProductCard == null) {
        break missingId;
      }

      id = R.id.pay_product_icon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.pay_product_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.pay_product_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.pay_product_description;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.pay_product_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.pay_product_price_text;
      // Trace: if pay_product_price_text is absent, id is left at that ID and the break skips the
      // remaining checks. The message below then names pay_product_price_text, even if later views
      // are missing too.
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.pay_product_price_secondary;
      TextView tvPriceSecondary = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceSecondary == null) {
        break missingId;
      }

      id = R.id.pay_product_price_original;
      TextView tvPriceOriginal = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceOriginal == null) {
        break missingId;
      }

      id = R.id.pay_product_original_price_text;
      TextView originalPriceText = ViewBindings.findChildViewById(rootView, id);
      if (originalPriceText == null) {
        break missingId;
      }

      id = R.id.pay_product_period;
      TextView periodText = ViewBindings.findChildViewById(rootView, id);
      if (periodText == null) {
        break missingId;
      }

      id = R.id.pay_product_discount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.pay_product_discount_text;
      TextView discountText = ViewBindings.findChildViewById(rootView, id);
      if (discountText == null) {
        break missingId;
      }

      id = R.id.pay_product_save_money_icon;
      // The save-money icon and text are both required, so a card layout without them cannot be
      // bound.
      ImageView ivSaveMoney = ViewBindings.findChildViewById(rootView, id);
      if (ivSaveMoney == null) {
        break missingId;
      }

      id = R.id.pay_product_save_money;
      TextView tvSaveMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveMoney == null) {
        break missingId;
      }

      id = R.id.pay_product_badge;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.pay_product_tag;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a ConstraintLayout passes every child
      // check and then fails with ClassCastException.
      return new ItemPayProductBinding((ConstraintLayout) rootView, contentLayout, clProductCard, iconImage, tvTitle, nameText, descriptionText, tvPrice, priceText, tvPriceSecondary, tvPriceOriginal, originalPriceText, periodText, tvDiscount, discountText, ivSaveMoney, tvSaveMoney, tvBadge, tagText);
    }
    // getResourceName yields the full package:type/entry name of the stored ID, which is appended
    // after the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
