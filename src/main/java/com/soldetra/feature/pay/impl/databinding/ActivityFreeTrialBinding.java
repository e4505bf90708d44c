/*
 * Inflates the free-trial screen layout with no parent and binds it, checking required children
 * one by one in a fixed order. The first missing required child stops the walk, and its resource
 * name goes into a NullPointerException, so no partial binding is returned. Eleven of the
 * looked-up views are kept as fields beside the root. Several other required views are only
 * checked for presence, and guideline lookups are never checked.
 */
package com.soldetra.feature.pay.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldetra.feature.pay.impl.ui.freetrial.GradientOutlineTextView;

/**
 * Every field is non-null when the binding is built through inflate, because each one passed a
 * null check there.
 */
public final class ActivityFreeTrialBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ImageView badgeImage;

    public final LinearLayout actionContainer;

    public final ImageView iconImage;

    public final LinearLayout benefitsContainer;

    public final LinearLayout planContainer;

    public final View divider;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView priceText;

    public final TextView noteText;

    public final GradientOutlineTextView commitTitleText;

    public ActivityFreeTrialBinding(
            ConstraintLayout rootView,
            ImageView badgeImage,
            LinearLayout actionContainer,
            ImageView iconImage,
            LinearLayout benefitsContainer,
            LinearLayout planContainer,
            View divider,
            TextView titleText,
            TextView subtitleText,
            TextView priceText,
            TextView noteText,
            GradientOutlineTextView commitTitleText) {
        this.rootView = rootView;
        this.badgeImage = badgeImage;
        this.actionContainer = actionContainer;
        this.iconImage = iconImage;
        this.benefitsContainer = benefitsContainer;
        this.planContainer = planContainer;
        this.divider = divider;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.noteText = noteText;
        this.commitTitleText = commitTitleText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * This is the only factory; there is no bind method, so a view that is already inflated cannot
     * be wrapped.
     */
    public static ActivityFreeTrialBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root gets no layout params from a container and is not attached
        // anywhere; the caller has to attach it.
        View root = inflater.inflate(2131623969, null, false);
        // Each check stores the ID before its lookup, so when a break leaves the block, id still
        // names the view that was missing.
        int id;
        missingId: {
            id = 2131427497;
            ImageView badgeImage = ViewBindings.findChildViewById(root, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = 2131427504;
            LinearLayout actionContainer = ViewBindings.findChildViewById(root, id);
            if (actionContainer == null) {
                break missingId;
            }

            // Optional guidelines, looked up but not kept in the binding
            Guideline contentEndGuideline = ViewBindings.findChildViewById(root, 2131427852);
            Guideline contentStartGuideline = ViewBindings.findChildViewById(root, 2131427854);
            Guideline exitEndGuideline = ViewBindings.findChildViewById(root, 2131427857);
            Guideline exitStartGuideline = ViewBindings.findChildViewById(root, 2131427859);
            Guideline exitTopGuideline = ViewBindings.findChildViewById(root, 2131427860);
            Guideline rightsEnd = ViewBindings.findChildViewById(root, 2131427862);

            id = 2131427962;
            // Required even though the result is discarded: if this child is missing, inflate
            // throws just as it does for a kept view.
            if ((ImageView) ViewBindings.findChildViewById(root, id) == null) {
                break missingId;
            }

            id = 2131427993;
            ImageView iconImage = ViewBindings.findChildViewById(root, id);
            if (iconImage == null) {
                break missingId;
            }

            id = 2131428023;
            LinearLayout benefitsContainer = ViewBindings.findChildViewById(root, id);
            if (benefitsContainer == null) {
                break missingId;
            }

            id = 2131428024;
            LinearLayout planContainer = ViewBindings.findChildViewById(root, id);
            if (planContainer == null) {
                break missingId;
            }

            id = 2131428027;
            // Another presence-only check; the container itself is not stored in the binding.
            if ((LinearLayout) ViewBindings.findChildViewById(root, id) == null) {
                break missingId;
            }

            id = 2131428365;
            View divider = ViewBindings.findChildViewById(root, id);
            if (divider == null) {
                break missingId;
            }

            // Like the earlier guidelines, this is looked up without a null check, so its absence
            // never stops binding.
            Guideline rightsStart = ViewBindings.findChildViewById(root, 2131428451);

            id = 2131428612;
            TextView titleText = ViewBindings.findChildViewById(root, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131428613;
            // Four presence-only checks in a row, including two GradientOutlineTextView lookups,
            // require these views without keeping them.
            if ((TextView) ViewBindings.findChildViewById(root, id) == null) {
                break missingId;
            }

            id = 2131428650;
            if ((TextView) ViewBindings.findChildViewById(root, id) == null) {
                break missingId;
            }

            id = 2131428651;
            if ((GradientOutlineTextView) ViewBindings.findChildViewById(root, id) == null) {
                break missingId;
            }

            id = 2131428652;
            if ((GradientOutlineTextView) ViewBindings.findChildViewById(root, id) == null) {
                break missingId;
            }

            id = 2131428685;
            TextView subtitleText = ViewBindings.findChildViewById(root, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131428687;
            TextView priceText = ViewBindings.findChildViewById(root, id);
            if (priceText == null) {
                break missingId;
            }

            id = 2131428688;
            TextView noteText = ViewBindings.findChildViewById(root, id);
            if (noteText == null) {
                break missingId;
            }

            id = 2131428705;
            // If this view and commitTitleText were both missing, the message would name this one,
            // because the walk stops at the first failure.
            if ((TextView) ViewBindings.findChildViewById(root, id) == null) {
                break missingId;
            }

            id = 2131428715;
            GradientOutlineTextView commitTitleText = ViewBindings.findChildViewById(root, id);
            if (commitTitleText == null) {
                break missingId;
            }

            // Casting the root assumes the layout's top element is a ConstraintLayout; any other
            // root type fails here with ClassCastException, after all checks have passed.
            return new ActivityFreeTrialBinding((ConstraintLayout) root, badgeImage,
                    actionContainer, iconImage, benefitsContainer, planContainer,
                    divider, titleText, subtitleText, priceText, noteText,
                    commitTitleText);
        }
        // Reached only through a break; getResourceName turns the stored numeric ID into its full
        // resource name for the message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
