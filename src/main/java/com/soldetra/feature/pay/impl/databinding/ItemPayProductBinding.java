package com.soldetra.feature.pay.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

// ======================================================================
// ItemPayProductBinding — 商品列表项绑定
// ======================================================================

public final class ItemPayProductBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final ConstraintLayout contentLayout;
    public final ImageView iconImage;
    public final TextView nameText;
    public final TextView priceText;
    public final TextView periodText;
    public final TextView originalPriceText;
    public final TextView discountText;
    public final TextView descriptionText;
    public final TextView tagText;

    public static ItemPayProductBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Inflated against parent so the row's layout params resolve, but not attached; the caller
        // adds the root.
        View root = inflater.inflate(2131624067, parent, false);
        int id;
        missingId: {
            // id tracks the current lookup so the exception below can name the missing view.
            id = 2131427542;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(root, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = 2131428003;
            ImageView iconImage = ViewBindings.findChildViewById(root, id);
            if (iconImage == null) {
                break missingId;
            }

            id = 2131428596;
            TextView nameText = ViewBindings.findChildViewById(root, id);
            if (nameText == null) {
                break missingId;
            }

            id = 2131428627;
            TextView priceText = ViewBindings.findChildViewById(root, id);
            if (priceText == null) {
                break missingId;
            }

            id = 2131428684;
            TextView originalPriceText = ViewBindings.findChildViewById(root, id);
            if (originalPriceText == null) {
                break missingId;
            }

            id = 2131428685;
            TextView discountText = ViewBindings.findChildViewById(root, id);
            if (discountText == null) {
                break missingId;
            }

            id = 2131428686;
            TextView periodText = ViewBindings.findChildViewById(root, id);
            if (periodText == null) {
                break missingId;
            }

            id = 2131428696;
            TextView descriptionText = ViewBindings.findChildViewById(root, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = 2131428725;
            TextView tagText = ViewBindings.findChildViewById(root, id);
            if (tagText == null) {
                break missingId;
            }

            // Arguments follow constructor order (original price, discount, period), not field
            // declaration order; keep the two in step when editing.
            return new ItemPayProductBinding(
                    (ConstraintLayout) root,
                    contentLayout,
                    iconImage,
                    nameText,
                    priceText,
                    originalPriceText,
                    discountText,
                    periodText,
                    descriptionText,
                    tagText
            );
        }
        // Reached only through a break. Names the first required view that was not found.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public ItemPayProductBinding(
            ConstraintLayout rootView,
            ConstraintLayout contentLayout,
            ImageView iconImage,
            TextView nameText,
            TextView priceText,
            TextView originalPriceText,
            TextView discountText,
            TextView periodText,
            TextView descriptionText,
            TextView tagText) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.iconImage = iconImage;
        this.nameText = nameText;
        this.priceText = priceText;
        this.originalPriceText = originalPriceText;
        this.discountText = discountText;
        this.periodText = periodText;
        this.tagText = tagText;
        this.descriptionText = descriptionText;
    }

    @Override public View getRoot() {
        return rootView;
    }
}
