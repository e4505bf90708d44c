/*
 * Inflates a free-trial benefit row, optionally attaches it to a parent, and wraps it without any
 * child lookups.
 */
package com.soldetra.feature.pay.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.soldetra.feature.pay.impl.R;

public final class ItemFreeTrialBenefitBinding implements ViewBinding {

    /**
     * The row is one text view, its root.
     */
    public final TextView rootView;

    public ItemFreeTrialBenefitBinding(TextView rootView) {
        this.rootView = rootView;
    }

    /**
     * Narrows the return type to TextView, so callers can set text without a cast.
     */
    @Override
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFreeTrialBenefitBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_free_trial_benefit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Casting the root throws ClassCastException if the layout's top element is not a
        // TextView; with attachToParent true, parent must be non-null.
        return new ItemFreeTrialBenefitBinding((TextView) root);
    }
}
